/*
 * Maps each report of this act to the classpath location of its JRXML design and compiles that
 * design into a JasperReport on first request. The compiled result is cached in the constant
 * itself, so later calls reuse it; the id string is exposed separately through getId.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/** 
 * Cuida dos JRXML para os arquivos dos relatórios.
 */
public enum EnumRelatoriosAtoCotepe009 implements IEnumRelatorios {
	
	RELATORIO_INVENTARIO_ATO_009("RegistroInventario", 
			"/br/gov/tordetra/sped/fiscalpva/relatorios/ato009/registroinventario/jrxml/RegistroInventario.jrxml"),
	
	RELATORIO_SUBINVENTARIO_ATO_009("SubRegistrInventario", 
			"/br/gov/tordetra/sped/fiscalpva/relatorios/ato009/registroinventario/jrxml/SubRegistroInventario.jrxml"),
			
	INFORMACOESVALORAGREGADO("informacoesvaloragregado", 
		"/br/gov/tordetra/sped/fiscalpva/relatorios/ato009/inforvaloragregado/jrxml/informacoesvaloragregado.jrxml");
			
	private String id;
	private String caminhoJrxmlDoRelatorio;
	private JasperReport desenhoRelatorio;

	private EnumRelatoriosAtoCotepe009(String id, String caminhoJrxml) {
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}
	
	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public JasperReport getRelatorio() {
		// Compilation happens once per constant; after it succeeds the field is non-null and this
		// branch is skipped.
		if(this.desenhoRelatorio == null){
			InputStream isRelatorio = EnumRelatoriosAtoCotepe009.class
					.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
			try {
				this.desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// A compile failure writes the JRXML path to standard error and is rethrown
				// unchecked, so callers need not declare JRException; the field stays null, so the
				// next call compiles again.
				System.err.println(this.caminhoJrxmlDoRelatorio);
				throw new RuntimeException(e);
			}
		}
		return this.desenhoRelatorio;
	}

	
	
}
