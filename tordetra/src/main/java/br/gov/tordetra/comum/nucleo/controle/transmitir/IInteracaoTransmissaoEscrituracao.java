package br.gov.tordetra.comum.nucleo.controle.transmitir;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;

import java.util.List;

/** Interação com o usuário na transmissão. */
public interface IInteracaoTransmissaoEscrituracao {

	/** Mostra os avisos devolvidos pelo servidor. */
	void exibirDialogAvisosTransmissao(List<ErroValidacaoServer> avisos);
}
