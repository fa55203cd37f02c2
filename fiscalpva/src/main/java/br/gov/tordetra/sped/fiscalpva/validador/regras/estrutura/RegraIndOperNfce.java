/*
 * Requires IND_OPER to be "1" on records whose COD_MOD is "65". Every other model passes, as do
 * records that lack either field or have an empty COD_MOD. A failure yields one error on the
 * IND_OPER field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraIndOperNfce extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Campo ind_Oper = registro.getCampo("IND_OPER");
		Campo cod_Mod = registro.getCampo("COD_MOD");

		// Record types that do not have both fields fall outside the rule, so they return no
		// errors before any value is read.
		if ((null == ind_Oper) || (null == cod_Mod)) {
			return inconsistencias;
		}

		String indOper = registro.getCampo("IND_OPER").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();

		if (Campo.verificaVazio(codMod)) {
			return inconsistencias;
		}

		// The values are compared as exact strings: COD_MOD "65" with IND_OPER "0" fails, while
		// IND_OPER "1" or COD_MOD "55" passes.
		if (codMod.equals("65") && !indOper.equals("1")) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMensagem = MensagensValidador.MSG_IND_OPER_NFCE.name();
		Campo campo = registro.getCampo("IND_OPER");

		// "1" is passed to the factory as the message's extra value, together with the IND_OPER
		// field.
		return (FabricaInconsistencia.getSingleton().getErro(idMensagem, registro, campo, "1"));

	}

	@Override
	public String[] getOutrosCamposMsg() {

		return null;

	}

}
