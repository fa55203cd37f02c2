/*
 * Checks the first digit of a CFOP field against the IND_OPER of a D700 record held in the shared
 * session, not against the record being validated. Indicator "0" allows CFOPs starting with 1, 2
 * or 3, and "1" allows 5, 6 or 7. A mismatch yields an MSG_CFOP_ENTRADA_SAIDA error on the CFOP
 * field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraCFOPEntradaSaida extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String	idMsg	= MensagensValidador.MSG_CFOP_ENTRADA_SAIDA.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// The D700 record is looked up in the session and dereferenced at once, so this rule
		// depends on a record having been stored under "RegistroD700" before it runs.
		Registro registroD700 = (Registro) sessao.getObjetoNaSessao("RegistroD700");
		String indOper = registroD700.getCampo("IND_OPER").getValor();
		String cFOP = campo.getValor();
		// An empty CFOP passes, but only after the session lookup above has already run.
		if (Campo.verificaVazio(campo.getValor()))
			return new Sucesso();
		// IND_OPER values other than "0" and "1" accept any CFOP. With "0", the CFOP "5102" fails
		// because its first character is 5.
		if (indOper.equals("0")) {
			if (!cFOP.substring(0, 1).matches("1|2|3"))
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		else if (indOper.equals("1")) {
			if (!cFOP.substring(0, 1).matches("5|6|7"))
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}
	
}
