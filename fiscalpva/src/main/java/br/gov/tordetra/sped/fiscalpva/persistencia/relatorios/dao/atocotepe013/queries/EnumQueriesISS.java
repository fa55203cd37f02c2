/*
 * Lists the ISS report queries of the 013 act version, each constant holding the string id that
 * getId returns; the other DAOs here pass such ids to
 * executarQueryDoXmlSemConversaoEmObjetoDoDominio to pick the query to run.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.queries;

public enum EnumQueriesISS {
	
	APURACOES_ISS_RECOLHER("apuracaoISSRecolher"),
	DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL("deducoesISSPRoprioStUniProfissional"),
	/**
	 * The id, not the constant name, is what callers receive: TOMADOR maps to an id ending
	 * ServicosPrestadosTomador and PRESTADOR to one ending ServicosTomadosPrestador.
	 */
	RESUMO_RET_ISS_SERV_TOMADOR("resumoRetencoesISSServicosPrestadosTomador"),
	RESUMO_RET_ISS_SERV_PRESTADOR("resumoRetencoesISSServicosTomadosPrestador"),
	RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM("resumoServPrestadosDeclaranteAliqItem"),
	SUBSOCIEDADES_UNIPROFISSIONAIS("subSociedadesUniprofissionais"),
	SOCIEDADES_UNIPROFISSIONAIS("sociedadesUniprofissionais"),
	REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA("registroServicosPrestadosInstituicaoFinanceira"),
	REGISTRO_SERVICOS_PRESTADOS_DECLARANTE("registroServicosPrestadosDeclarante"),
	REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE("registroServicosTomadosAdquiridosDeclarante"),
	/**
	 * Each CONTA_REGISTROS constant names a count query for a single register code.
	 */
	CONTA_REGISTROS_B470("obtemQuantidadeRegistrosB470"),
	CONTA_REGISTROS_B460("obtemQuantidadeRegistrosB460"),
	CONTA_REGISTROS_B440("obtemQuantidadeRegistrosB440"),
	CONTA_REGISTROS_B420("obtemQuantidadeRegistrosB420"),
	CONTA_REGISTROS_B350("obtemQuantidadeRegistrosB350"),
	CONTA_REGISTROS_B020("obtemQuantidadeRegistrosB020"),
	CONTA_REGISTROS_B510("obtemQuantidadeRegistrosB510"),
	CONTA_REGISTROS_B500("obtemQuantidadeRegistrosB500");
	

	private String id;
	

	private EnumQueriesISS(String id) {
		this.id = id;
	}

	
	public String getId() {
		return id;
	}
	

}
