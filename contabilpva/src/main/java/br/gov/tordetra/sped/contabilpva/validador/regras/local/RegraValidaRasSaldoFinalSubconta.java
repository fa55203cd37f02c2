/*
 * For RAS books only, recomputes a subaccount's final balance from its initial balance, debits and
 * credits, and reports an error on SLD_SCNT_FIN when the result differs. Balances are signed, and
 * the indicator "D" makes a value negative. The rule compares initial minus debits plus credits
 * with the signed final balance. getInconsistencia passes the computed sum as the message
 * argument, formatted by UtilString.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraValidaRasSaldoFinalSubconta extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The book-type lookup uses the rule's inherited session, persistence and descriptor;
		// records in other books produce nothing.
		if (!UtilRegistro.isLivroRAS(sessao, persistencia, descritor)) {
			return inconsistencias;
		}
		String sldScntFin = registro.getCampo("SLD_SCNT_FIN").getValor();
		String indSldScntFin = registro.getCampo("IND_SLD_SCNT_FIN").getValor();
		
		String sldScntIni = registro.getCampo("SLD_SCNT_INI").getValor();
		String indSldScntIni = registro.getCampo("IND_SLD_SCNT_INI").getValor();
		
		String debScnt = registro.getCampo("DEB_SCNT").getValor();
		String credScnt= registro.getCampo("CRED_SCNT").getValor();
		
		// If any of the four amounts is empty, no balance can be computed and nothing is reported.
		if (Campo.verificaVazio(sldScntIni) || Campo.verificaVazio(debScnt) || Campo.verificaVazio(credScnt) || Campo.verificaVazio(sldScntFin) ){
			return inconsistencias;
		}
		
		BigDecimal soma =  UtilString.converteToBigDecimal(sldScntIni);
		// Example: initial 100 D, debits 30, credits 50 gives -100 - 30 + 50 = -80, so the final
		// balance must be 80 with indicator D.
		if (indSldScntIni.equals("D")){
			soma = soma.negate();
		}
		
		soma = soma.subtract(UtilString.converteToBigDecimal(debScnt));
		soma = soma.add(UtilString.converteToBigDecimal(credScnt));
		
		BigDecimal resultado = UtilString.converteToBigDecimal(sldScntFin);
		if (indSldScntFin.equals("D")){
			resultado = resultado.negate();
		}
		
		// compareTo ignores scale, so 80.0 and 80.00 count as equal, unlike BigDecimal.equals.
		if (soma.compareTo(resultado) != 0){
			inconsistencias.add(getInconsistencia(registro,soma));
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, BigDecimal soma) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_FINAL.name();
		Campo campo = registro.getCampo("SLD_SCNT_FIN");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.converteBigDecimalToString(soma));
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
		
	}
}
