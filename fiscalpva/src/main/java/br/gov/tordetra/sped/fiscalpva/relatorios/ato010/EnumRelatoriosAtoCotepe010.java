/*
 * Catalogs report layouts stored as classpath resources, pairing each constant with an id and a
 * resource path, and hands out the compiled JasperReport through the IEnumRelatorios interface.
 * Several constants share one id (for example, the three production-stock entries all use
 * "SubReportProducaoEstoque"), so the id names a group and only the path tells constants apart.
 * getRelatorio compiles a layout on its first call and keeps the result in the constant itself.
 * Because each enum constant exists once per class loader, later callers reuse that compiled
 * design.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatoriosAtoCotepe010 implements IEnumRelatorios{

	/**
	 * Both RCPE variants return "ReportRCPE" from getId but load different layouts, so code that
	 * looks constants up by id cannot tell them apart.
	 */
	RCPE("ReportRCPE", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/RCPE.jrxml")
	,RCPE_SEM_APURACAO("ReportRCPE", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/RCPE_SEM_APURACAO.jrxml")

	,PRODUCAOESTOQUECOMSUB("SubReportProducaoEstoque", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/ProducaoEstoqueComSub.jrxml")
	,SUBREPORTPRODUCAOESTOQUE("SubReportProducaoEstoque", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportProducaoEstoque.jrxml")
	,SUBREPORTPRODUCAOESTOQUE_JASPER("SubReportProducaoEstoque", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportProducaoEstoque.jasper")

	,RESPECTIVOCONSUMOCOMLISTA("SubReportRespectivoConsumo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/RespectivoConsumoComLista.jrxml")
	,SUBREPORTRESPECTIVOCONSUMO("SubReportRespectivoConsumo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportRespectivoConsumo.jrxml")
	,SUBREPORTRESPECTIVOCONSUMO_JASPER("SubReportRespectivoConsumo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportRespectivoConsumo.jasper")

	,MOVIMENTACAOINTERNACOMSUB("SubReportMovimentacaoInterna", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/MovimentacaoInternaComSub.jrxml")
	,SUBREPORTMOVIMENTACAOINTERNA("SubReportMovimentacaoInterna", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportMovimentacaoInterna.jrxml")
	,SUBREPORTMOVIMENTACAOINTERNA_JASPER("SubReportMovimentacaoInterna", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportMovimentacaoInterna.jasper")

	,CONSUMOESPECIFICOPADRAOCOMSUB("SubReportConsumoEspecificoPadrao", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/ConsumoEspecificoPadraoComSub.jrxml")
	,SUBREPORTCONSUMOPADRAO("SubReportConsumoEspecificoPadrao", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportConsumoPadrao.jrxml")
	,SUBREPORTCONSUMOPADRAO_JASPER("SubReportConsumoEspecificoPadrao", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/rcpe/jrxml/subReportConsumoPadrao.jasper")

	//Apuração DIFAL
	,RELATORIO_BASE_DIFAL("RelatorioBaseDIFAL", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/registroapuracao/icms/difal/jrxml/RelatorioDIFAL.jrxml")
	,DIFALCORPORELATORIO("DifalCorpoRelatorio", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/registroapuracao/jrxml/DifalCorpoRelatorio.jrxml")	
	,DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL("DemonstrativoValorTotalAjustesCreditosDifal", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/registroapuracao/jrxml/DemonstrativoValorTotalAjustesCreditosDifal.jrxml")
	,DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL("DemonstrativoValorTotalAjustesDebitoDifal", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/registroapuracao/jrxml/DemonstrativoValorTotalAjustesDebitoDifal.jrxml")
	,DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL("DemonstrativoValorTotalDeducoesDifal", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/registroapuracao/jrxml/DemonstrativoValorTotalDeducoesDifal.jrxml")
	,DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL("DemonstrativoValorTotalDebitosEspeciaisDifal", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/registroapuracao/jrxml/DemonstrativoValorTotalDebitosEspeciaisDifal.jrxml")
	,DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS("DemonstrativosDebitosExtemporaneosDifalProvDocsFiscais", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato010/registroapuracao/jrxml/DemonstrativosDebitosExtemporaneosDifalProvDocsFiscais.jrxml")
	;
	
	/**
	 * Returned by getId and not unique across constants, as the grouping above shows.
	 */
	private String id;
	private String caminhoJrxmlDoRelatorio;
	/**
	 * Stays null until the first successful getRelatorio call and is reused from then on.
	 */
	private JasperReport desenhoRelatorio;

	EnumRelatoriosAtoCotepe010(String id, String caminhoJrxml) {
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Gives the raw resource path that getRelatorio compiles.
	 */
	public String getCaminhoRelatorio() {
		return caminhoJrxmlDoRelatorio;
	}

	@Override
	public JasperReport getRelatorio() {
		// The resource is read and compiled only while no compiled design is stored, so repeated
		// calls for one constant pay the compile cost once.
		if (desenhoRelatorio == null) {
			// The leading "/" makes Class.getResourceAsStream resolve the path from the classpath
			// root instead of relative to this package.
			InputStream isRelatorio = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
			try {
				desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// The path is printed first so the failing layout can be identified. The
				// JRException is then wrapped unchecked, so callers need no checked handling. The
				// field stays null, which means the next call tries the compile again.
				System.err.println(caminhoJrxmlDoRelatorio);
				throw new RuntimeException(e);
			}
		}
		return desenhoRelatorio;
	}

}
