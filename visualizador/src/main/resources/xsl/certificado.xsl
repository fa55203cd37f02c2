<?xml version="1.0" encoding="UTF-8"?>
<!-- Aba "Certificado Digital": o resumo do certificado do emitente que Abrir.geraXMLCertificado grava
     (InfoCertificadoDigital: Emissor, CNPJ, Assunto, DataI, DataF). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/InfoCertificadoDigital">
		<html>
		<head>
			<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
			<title>Certificado digital</title>
			<link rel="stylesheet" type="text/css" href="css/visualizador.css"/>
			<script type="text/javascript" src="scripts/visualizador.js"></script>
		</head>
		<body>
				<h1><img src="imagens/logo.png" alt=""/> Certificado digital do emitente</h1>
				<table>
					<tr><th>Titular (assunto)</th><td><xsl:value-of select="Assunto"/></td></tr>
					<tr><th>CNPJ/CPF</th><td><xsl:value-of select="CNPJ"/></td></tr>
					<tr><th>Emissor</th><td><xsl:value-of select="Emissor"/></td></tr>
					<tr><th>Válido a partir de</th><td><xsl:value-of select="DataI"/></td></tr>
					<tr><th>Válido até</th><td><xsl:value-of select="DataF"/></td></tr>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
