/*
 * Lists the layout templates used by this group of reports, each paired with an id and a classpath
 * JRXML path. getRelatorio compiles a constant's template on its first call and keeps the result
 * in that constant. Later calls return the same compiled report.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato016;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatoriosAtoCotepe016 implements IEnumRelatorios {

	/**
	 * Each path begins with a slash, so getResourceAsStream resolves it from the classpath root,
	 * not from this package.
	 */
	OCIPE_BASE("ocipeBase", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato016/ocipe/jrxml/ocipeBase.jrxml"),
	OCIPE_DEMONSTRATIVO("ocipeDemonstrativo", "/br/gov/tordetra/sped/fiscalpva/relatorios/ato016/ocipe/jrxml/ocipeDemonstrativo.jrxml"),
	OCIPE_RELATORIO("ocipeRelatorio","/br/gov/tordetra/sped/fiscalpva/relatorios/ato016/ocipe/jrxml/ocipeRelatorio.jrxml");


	/** Id do relatório */
	private String id;

	/** Caminho do JRXML do Relatório */
	private String caminhoJrxmlDoRelatorio;

	/** Desenho JasperReport */
	private JasperReport desenhoRelatorio;

	private EnumRelatoriosAtoCotepe016(String id, String caminhoJrxml) {
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}

	@Override
	public String getId() {
		return this.id;
	}

	public String getCaminhoRelatorio(){
		return this.caminhoJrxmlDoRelatorio;
	}
	
	/**
	 * Método responsável por buscar a instância do objeto que representa o
	 * Relatório
	 */
	@Override
	public JasperReport getRelatorio() {		
		// Compilation runs only while the field is still null, so a template is compiled once per
		// constant.
		if (desenhoRelatorio == null) {			
			InputStream isRelatorio = EnumRelatoriosAtoCotepe016.class.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
			try {
				this.desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// The failing template path goes to standard error before the checked exception is
				// wrapped, so the log shows which JRXML did not compile.
				System.err.println(this.caminhoJrxmlDoRelatorio);
				throw new RuntimeException(e);
			}
		}
		return this.desenhoRelatorio;
	}
}
