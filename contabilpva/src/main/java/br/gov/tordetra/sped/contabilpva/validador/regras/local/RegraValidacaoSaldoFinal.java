/*
 * Checks that a balance record's final balance equals its initial balance minus debits plus
 * credits, where a "D" indicator makes a balance negative. validarRegistro gets the six field
 * names through getMapasCamposValidacao and the message id through getMensagensValidacao. Both are
 * protected, so a subclass can run the same arithmetic on other fields with another message. Empty
 * amounts skip the check, and a mismatch yields one inconsistency on the final-balance field
 * carrying the computed sum.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegraValidacaoSaldoFinal extends RegraRegistro {
	
	/**
	 * These constants are the keys of the map from getMapasCamposValidacao; each key maps to the
	 * name of the record field that plays that role.
	 */
	protected static final String ID_CAMPO_IND_DC_INI = "id.campo.IND_DC_INI";
	protected static final String ID_CAMPO_IND_DC_FIN = "id.campo.IND_DC_FIN";
	protected static final String ID_CAMPO_VL_SLD_INI = "id.campo.VL_SLD_INI";
	protected static final String ID_CAMPO_VL_SLD_FIN = "id.campo.VL_SLD_FIN";
	protected static final String ID_CAMPO_VL_DEB = "id.campo.VL_DEB";
	protected static final String ID_CAMPO_VL_CRED = "id.campo.VL_CRED";
	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
        Map<String, String> m = getMapasCamposValidacao();
		String indDcIni = registro.getCampo(m.get(RegraValidacaoSaldoFinal.ID_CAMPO_IND_DC_INI)).getValor();
		String indDcFin = registro.getCampo(m.get(RegraValidacaoSaldoFinal.ID_CAMPO_IND_DC_FIN)).getValor();
		String vlSldIni = registro.getCampo(m.get(RegraValidacaoSaldoFinal.ID_CAMPO_VL_SLD_INI)).getValor();
		String vlSldFin = registro.getCampo(m.get(RegraValidacaoSaldoFinal.ID_CAMPO_VL_SLD_FIN)).getValor();
		String vlDeb = registro.getCampo(m.get(RegraValidacaoSaldoFinal.ID_CAMPO_VL_DEB)).getValor();
		String vlCred = registro.getCampo(m.get(RegraValidacaoSaldoFinal.ID_CAMPO_VL_CRED)).getValor();
		// Only the four amounts are tested for emptiness; the indicators are only compared with
		// "D", so an empty indicator counts as not debit.
		if (Campo.verificaVazio(vlSldIni) || Campo.verificaVazio(vlDeb) || Campo.verificaVazio(vlCred) || Campo.verificaVazio(vlSldFin)) {
			return inconsistencias;
		}
		
		// Example: initial 100 with "D" gives -100, debits of 50 give -150 and credits of 30 give
		// -120; a final 120 with "D" is also -120, so nothing is reported.
		BigDecimal soma = UtilString.converteToBigDecimal(vlSldIni);
		if (indDcIni.equals("D"))
			soma = soma.negate();
		soma = soma.subtract(UtilString.converteToBigDecimal(vlDeb));
		soma = soma.add(UtilString.converteToBigDecimal(vlCred));

		BigDecimal resultado = UtilString.converteToBigDecimal(vlSldFin);
		if (indDcFin.equals("D"))
			resultado = resultado.negate();

		// compareTo ignores scale, unlike BigDecimal.equals, so 120.0 and 120.00 count as equal
		// here.
		if (soma.compareTo(resultado) != 0)
			inconsistencias.add(getInconsistencia(registro, soma));

    	return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro, BigDecimal soma) {
        Map<String, String> m = getMapasCamposValidacao();
		Campo campo = registro.getCampo(m.get(RegraValidacaoSaldoFinal.ID_CAMPO_VL_SLD_FIN));
		// The sum is reported in its signed form, so a debit-side result appears as a negative
		// value.
		return FabricaInconsistencia.getSingleton().getErro(getMensagensValidacao(), registro, campo, UtilString.converteBigDecimalToString(soma));
	}
	
    public String[] getOutrosCamposMsg() {
        return null;
    }
    
    /**
     * A new map is built on each call; subclasses override it to swap in other field names under
     * the same keys.
     */
    protected Map<String, String> getMapasCamposValidacao() {
        Map<String, String> map = new HashMap<String, String>();
        
        map.put(RegraValidacaoSaldoFinal.ID_CAMPO_IND_DC_INI, "IND_DC_INI");
        map.put(RegraValidacaoSaldoFinal.ID_CAMPO_IND_DC_FIN, "IND_DC_FIN");
        map.put(RegraValidacaoSaldoFinal.ID_CAMPO_VL_SLD_INI, "VL_SLD_INI");
        map.put(RegraValidacaoSaldoFinal.ID_CAMPO_VL_SLD_FIN, "VL_SLD_FIN");
        map.put(RegraValidacaoSaldoFinal.ID_CAMPO_VL_DEB, "VL_DEB");
        map.put(RegraValidacaoSaldoFinal.ID_CAMPO_VL_CRED, "VL_CRED");
        
        return map;
    }

    protected String getMensagensValidacao() {
        return MensagensValidador.MSG_VALIDACAO_SALDO_FINAL.name();
    }
}
