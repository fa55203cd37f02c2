package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.IInteracaoUsuario;

/**
 * User interaction for file generation; adds choosing the destination path on top of the general
 * interaction contract.
 */
public interface IInteracaoGerarArquivo extends IInteracaoUsuario {

	/**
	 * Método é usado para que o usuario escolha o nome do arquivo durante a geração do arquivo para entrega.
	 *
	 * @param nomePadrao
	 *            nome que aparece por padrão na seleção do arquivo.
	 */
	String getCaminhoEmQueAEscrituracaoSeraGravada(Escrituracao escrituracaoFiscal, String nomePadrao);

}
