/*
 * Lists the report layouts of this ato, each pairing an id with a jrxml path on the classpath.
 * getRelatorio compiles a constant's layout on first use and keeps the result in that constant, so
 * later calls reuse the compiled JasperReport.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato015;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatoriosAtoCotepe015 implements IEnumRelatorios{
	RESSARCIMENTO_RESTITUIÇÃO_ST_ESTORNO_COMPLEMENTO_ESTORNO_RESSARCIMENTO_ST_V2(
	"ressarcimentoRestituicaoStEstornoComplemento",
	"/br/gov/tordetra/sped/fiscalpva/relatorios/ato015/ressarcimentorestituicao/jrxml/ressarcSubstituicaoV2.jrxml");

	private String id;
	private String caminhoJrxmlDoRelatorio;
	/**
	 * Null until the first getRelatorio call fills it.
	 */
	private JasperReport desenhoRelatorio;

	EnumRelatoriosAtoCotepe015(String id, String caminhoJrxml){
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}

	public String getId() {
		return this.id;
	}

	public String getCaminhoRelatorio() {
		return this.caminhoJrxmlDoRelatorio;
	}

	public JasperReport getRelatorio() {
		if(this.desenhoRelatorio == null){
			// The path starts with "/", so it resolves from the classpath root rather than from
			// this enum's package.
			InputStream isRelatorio = EnumRelatoriosAtoCotepe015.class.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
			try {
				this.desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// The path is printed so a failing layout can be identified; the JRException is
				// then wrapped in an unchecked exception so callers need not declare it.
				System.err.println(this.caminhoJrxmlDoRelatorio);
				throw new RuntimeException(e);
			}
		}
		return this.desenhoRelatorio;
	}

}
