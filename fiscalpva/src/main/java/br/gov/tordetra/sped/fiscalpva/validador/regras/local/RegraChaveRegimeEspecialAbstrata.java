/*
 * Shared logic for rules that demand a key field, named by the subclass through getCampo. The key
 * is required when COD_SIT is "08", COD_MOD is "55", "57" or "67", and IND_OPER and IND_EMIT are
 * both "1". An empty key then yields one MSG_CAMPO_OBRIGATORIO inconsistency on that field.
 * Subclasses choose only the field; the conditions and the message are common to all of them.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraChaveRegimeEspecialAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		String codSit = registro.getCampo("COD_SIT").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
		String indOper = registro.getCampo("IND_OPER").getValor();
		String indEmit = registro.getCampo("IND_EMIT").getValor();
		// getCampo must name a field present in the record, because the value is read without a
		// check.
		String chvNfeCte = registro.getCampo(getCampo()).getValor();
		// A filled key passes whatever the other codes are; the situation code is tested only when
		// the key is empty.
		if (Campo.verificaVazio(chvNfeCte) && codSit.equals("08")){
			// For example, COD_MOD "57" with IND_OPER "1" and IND_EMIT "1" fails when the key is
			// empty, while IND_EMIT "0" passes.
			if ((codMod.equals("55") || codMod.equals("57")||codMod.equals("67")) && indOper.equals("1") && indEmit.equals("1")) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}
	
	/**
	 * Field name used both to read the key value and to anchor the error.
	 */
	protected abstract String getCampo();

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
