<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ page import="pe.com.peldetor.common.exception.handling.impl.ErrorMessagePreparerFactory" %>
<%@ page import="pe.com.peldetor.common.exception.handling.impl.ErrorMessagePreparerImpl" %>
<%@ taglib uri="http://peldetor.com.pe/tags/common" prefix="e" %>
<%
    // What a servlet or action does when a request fails: prepare the message and keep it on the request.
    ErrorMessagePreparerImpl preparer = (ErrorMessagePreparerImpl) ErrorMessagePreparerFactory.getInstance();
    preparer.addErrorMessage(request, request.getParameter("code"), request.getParameter("text"));
%>
<!DOCTYPE html>
<html>
<head>
<title>errorMessage</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/webjars/dijit/1.17.3/themes/claro/claro.css">
<style>.error { color: #b00; font-weight: bold; }</style>
<script>
var dojoConfig = { parseOnLoad: true, packages: [{ name: "dijit", location: "../../dijit/1.17.3" }] };
</script>
<script src="${pageContext.request.contextPath}/webjars/dojo/1.17.3/dojo.js"></script>
</head>
<body class="claro">
<e:errorMessage key="error_message" styleClass="error" useDialog="${param.dialog}"/>
</body>
</html>
