/*
 * Forbids filling the checked field unless the record's COD_MOD_DOC_REF is 06. It passes when the
 * field is empty or COD_MOD_DOC_REF is exactly 06, and otherwise returns the
 * MSG_NAO_INFORMAR_HASH_DOC_REF error attached to the field.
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

/**
 * Valida a informacao do campo quando COD_MOD_DOC_REF não for 06.
 * 
 */
public class RegraNaoInformarCampoDocRef extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public RegraNaoInformarCampoDocRef() {

	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String codModDocRef = registro.getCampo("COD_MOD_DOC_REF").getValor();
		// matches needs the whole string to fit the pattern, so "06" passes but "006" or "6" does
		// not. A filled field with an empty COD_MOD_DOC_REF is an error.
		if ((!Campo.verificaVazio(codModDocRef) && codModDocRef.matches("06")) || Campo.verificaVazio(campo.getValor())) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_INFORMAR_HASH_DOC_REF.name(), registro, campo, null);
	}
}
