<?xml version="1.0" encoding="UTF-8"?>
<!-- Aba "Documento" do CT-e 3.00 (também CT-e OS, GTV-e e CT-e simplificado): os dados principais do
     documento em HTML simples. A transformação recebe o elemento CTe, ou a raiz cteOSProc, GTVeProc,
     cteProcSimp. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:cte="http://www.portalfiscal.inf.br/cte" exclude-result-prefixes="cte">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>
	<xsl:template match="/">
		<xsl:apply-templates select="//cte:infCte"/>
	</xsl:template>
	<xsl:template match="cte:infCte">
		<html>
		<head>
			<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
			<title>CT-e</title>
			<link rel="stylesheet" type="text/css" href="css/visualizador.css"/>
			<script type="text/javascript" src="scripts/visualizador.js"></script>
		</head>
		<body>
				<h1><img src="imagens/logo.png" alt=""/> Conhecimento de Transporte Eletrônico</h1>
				<table>
					<tr><th>Chave de acesso</th><td class="chave"><xsl:call-template name="chave"><xsl:with-param name="c" select="substring(@Id, 4)"/></xsl:call-template></td></tr>
					<tr><th>Versão</th><td><xsl:value-of select="@versao"/></td></tr>
					<tr><th>Modelo</th><td><xsl:value-of select="cte:ide/cte:mod"/></td></tr>
					<tr><th>Série</th><td><xsl:value-of select="cte:ide/cte:serie"/></td></tr>
					<tr><th>Número</th><td><xsl:value-of select="cte:ide/cte:nCT"/></td></tr>
					<tr><th>Data de emissão</th><td><xsl:call-template name="data"><xsl:with-param name="d" select="cte:ide/cte:dhEmi"/></xsl:call-template></td></tr>
					<tr><th>Tipo do CT-e</th><td><xsl:value-of select="cte:ide/cte:tpCTe"/></td></tr>
					<tr><th>Modal</th><td><xsl:value-of select="cte:ide/cte:modal"/></td></tr>
					<tr><th>Valor total da prestação</th><td class="valor"><xsl:value-of select="cte:vPrest/cte:vTPrest"/></td></tr>
				</table>
				<h2>Emitente</h2>
				<table>
					<tr><th>CNPJ/CPF</th><td><xsl:call-template name="documento"><xsl:with-param name="d" select="cte:emit/cte:CNPJ | cte:emit/cte:CPF"/></xsl:call-template></td></tr>
					<tr><th>Nome / razão social</th><td><xsl:value-of select="cte:emit/cte:xNome"/></td></tr>
				</table>
				<xsl:if test="cte:dest">
				<h2>Destinatário</h2>
				<table>
					<tr><th>CNPJ/CPF</th><td><xsl:call-template name="documento"><xsl:with-param name="d" select="cte:dest/cte:CNPJ | cte:dest/cte:CPF"/></xsl:call-template></td></tr>
					<tr><th>Nome / razão social</th><td><xsl:value-of select="cte:dest/cte:xNome"/></td></tr>
					<tr><th>UF</th><td><xsl:value-of select="cte:dest/cte:enderDest/cte:UF"/></td></tr>
				</table>
				</xsl:if>
				<xsl:if test="cte:infAdic/cte:infCpl">
					<h2>Informações complementares</h2>
					<p><xsl:value-of select="cte:infAdic/cte:infCpl"/></p>
				</xsl:if>
			</body>
		</html>
	</xsl:template>
	<xsl:template name="chave">
		<xsl:param name="c"/>
		<xsl:if test="string-length($c) &gt; 0">
			<xsl:value-of select="substring($c, 1, 4)"/>
			<xsl:if test="string-length($c) &gt; 4"><xsl:text> </xsl:text></xsl:if>
			<xsl:call-template name="chave"><xsl:with-param name="c" select="substring($c, 5)"/></xsl:call-template>
		</xsl:if>
	</xsl:template>
	<xsl:template name="documento">
		<xsl:param name="d"/>
		<xsl:choose>
			<xsl:when test="string-length($d) = 14">
				<xsl:value-of select="concat(substring($d,1,2),'.',substring($d,3,3),'.',substring($d,6,3),'/',substring($d,9,4),'-',substring($d,13,2))"/>
			</xsl:when>
			<xsl:when test="string-length($d) = 11">
				<xsl:value-of select="concat(substring($d,1,3),'.',substring($d,4,3),'.',substring($d,7,3),'-',substring($d,10,2))"/>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="$d"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>
	<xsl:template name="data">
		<xsl:param name="d"/>
		<xsl:value-of select="concat(substring($d,9,2),'/',substring($d,6,2),'/',substring($d,1,4))"/>
		<xsl:if test="string-length($d) &gt; 10"><xsl:value-of select="concat(' ', substring($d,12,8))"/></xsl:if>
	</xsl:template>
</xsl:stylesheet>
