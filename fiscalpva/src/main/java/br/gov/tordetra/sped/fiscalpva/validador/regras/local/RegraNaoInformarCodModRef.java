/*
 * Rejects a filled COD_MOD_DOC_REF when FIN_DOCE is anything other than 2. The checked field's own
 * value is not read; it only decides where the MSG_NAO_INFORMAR_COD_MOD_REF error is attached.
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
 * Valida a informacao do campo
 */
public class RegraNaoInformarCodModRef extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	String idMsg = MensagensValidador.MSG_NAO_INFORMAR_COD_MOD_REF.name();
	

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String finDoce = registro.getCampo("FIN_DOCE").getValor();
		String codMod = registro.getCampo("COD_MOD_DOC_REF").getValor();
		
		// FIN_DOCE is compared as an exact string, so an empty FIN_DOCE or " 2" counts as not 2.
		// For example, FIN_DOCE "1" with COD_MOD_DOC_REF "55" fails, while an empty
		// COD_MOD_DOC_REF always passes.
		if (!finDoce.equals("2") && !Campo.verificaVazio(codMod)){			
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

}
