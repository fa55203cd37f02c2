/*
 * Switches the K/E compatibility rule to a second query that also receives the justification
 * register and the rule name. getParametros builds on the parent's four parameters, appending
 * REG_JUS from getRegJustificativa and ID_REGRA from getNomeRegra, so each concrete subclass must
 * supply both.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.List;

public abstract class RegraCompatibilidadeK155K355E155E355V2 extends RegraCompatibilidadeK155K355E155E355 {

	public RegraCompatibilidadeK155K355E155E355V2(String valorRegEFilho, String valorRegKFilho, boolean condicaoAdicional) {
		super(valorRegEFilho, valorRegKFilho, condicaoAdicional);
	}

	@Override
	protected List<ParametroCampoValor> getParametros() {
		// The parent returns a fresh ArrayList, so the two entries below can be appended to it.
		final List<ParametroCampoValor> parametros = super.getParametros();
		
		parametros.add(new ParametroCampoValor("REG_JUS", getRegJustificativa()));
		parametros.add(new ParametroCampoValor("ID_REGRA", getNomeRegra()));
		
		return parametros;
	}
	
	/** Registro que contém a justificativa usada pela consulta. */
	protected abstract String getRegJustificativa();
	
	@Override
	protected String getQuery() {
		// Selected through the overridden getQuery, so the parent's validarRegistro runs this
		// query with the extended parameter list.
		return EnumQueries.REGRA_COMPATIBILIDADE_K155K355_E155E355_V2.toString();
	}
	
}
