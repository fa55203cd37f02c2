/*
 * Lists the Jasper report designs used by this package's reports, each constant pairing a short id
 * with the classpath location of its jrxml file. getRelatorio compiles a design the first time it
 * is requested and keeps the compiled JasperReport inside the constant. Enum constants are single
 * instances per class loader, so every later caller reuses that same compiled object instead of
 * compiling again.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatoriosAtoCotepe004 implements IEnumRelatorios {

	/**
	 * Each path starts with a slash, so Class.getResourceAsStream resolves it from the classpath
	 * root rather than relative to this enum's package.
	 */
	RELATORIO_CIAP("CIAP", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/ciap/jrxml/CIAP.jrxml"),
	RELATORIO_CIAP_CORPO_RELATORIO("CorpoDoRelatorioCIAP", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/ciap/jrxml/CorpoDoRelatorioCIAP.jrxml"),
	RELATORIO_CIAP_REGG125_MOV_BEM_COMPONENTE_ATIVO("RegG125", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/ciap/jrxml/RegG125.jrxml"),
	RELATORIO_CIAP_REGG126_OUTROS_CREDITOS_DE_ICMS_SOBRE_ATIVO_IMOBILIZADO("RegG126", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/ciap/jrxml/RegG126.jrxml"),
	RELATORIO_CIAP_REGG130_ID_DOC_FISCAIS("RegG130", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/ciap/jrxml/RegG130.jrxml"),
	RELATORIO_CIAP_REGG140_ID_DOC_FISCAIS_ITENS("RegG140", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/ciap/jrxml/RegG140.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_INCENTIVOS_FISCAIS("RelatorioApuracaoIncentivosFiscais", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/icms/incentivosfiscais/jrxml/RelatorioApuracaoIncentivosFiscais.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO("CorpoDoRelatorio", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/CorpoDoRelatorio.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES("DemonstrativoDosAjustes", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/DemonstrativoDosAjustes.jrxml"),
	RELATORIO_DEMONSTRATIVO_VALORES_DECLARATORIOS("DemonstrativoDosValoresDeclaratorios", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/DemonstrativoDosValoresDeclaratorios.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO("Demonstrativo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/Demonstrativo.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DESCRICAO_OCULTA("DemonstrativoDescricaoOculta", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/DemonstrativoDescricaoOculta.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES_COM_DESCRICAO("DemonstrativoDosAjustesComDescricao", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/DemonstrativoDosAjustesComDescricao.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO("DemonstrativoEntradaModelo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/DemonstrativoEntradaModelo.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO_SEM_DESCRICAO("DemonstrativoEntradaModeloSemDescricao", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/DemonstrativoEntradaModeloSemDescricao.jrxml"),
	RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_SAIDA_MODELO("DemonstrativoEntradaModelo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato004/registroapuracao/jrxml/DemonstrativoSaidaModelo.jrxml");

	private String id;
	private String caminhoJrxmlDoRelatorio;
	/**
	 * This field caches the compiled design. It stays null until getRelatorio first succeeds, then
	 * lives as long as the constant. It is mutable state on a shared singleton.
	 */
	private JasperReport desenhoRelatorio;

	private EnumRelatoriosAtoCotepe004(String id, String caminhoJrxml) {
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}

	/**
	 * Returns the short name given at declaration, not the constant's name(); for example,
	 * RELATORIO_CIAP_REGG130_ID_DOC_FISCAIS gives "RegG130".
	 */
	public String getId(){
		return this.id;
	}

	// Compila o jrxml na primeira chamada e reaproveita o resultado depois
	public JasperReport getRelatorio() {
		if (this.desenhoRelatorio == null) {
			InputStream isRelatorio = EnumRelatoriosAtoCotepe004.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
			try {
				desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// The checked JRException is rethrown unchecked, so callers need no throws clause.
				// Because desenhoRelatorio stays null after a failure, the next call tries the
				// compile again.
				throw new RuntimeException(e);
			}
		}
		return desenhoRelatorio;
	}
}
