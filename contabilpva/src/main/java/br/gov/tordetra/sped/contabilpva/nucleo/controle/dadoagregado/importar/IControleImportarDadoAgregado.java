package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;

/**
 * Contract of the aggregated-data import service used by MODULO_GERAL_PVA.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de importação de dado agregado.")
public interface IControleImportarDadoAgregado {
	
	/**
	 * Importa o dado agregado contido no arquivo informado e o persiste.
	 * Retorna null quando a importação não é concluída.
	 */
	DadoAgregado importarDadoAgregado(IInteracaoImportacaoEscrituracao interacaoUsuario, String caminhoArquivo, IMostrarProgresso mostrarProgresso) throws ExcecaoEscrituracaoInvalida;

}
