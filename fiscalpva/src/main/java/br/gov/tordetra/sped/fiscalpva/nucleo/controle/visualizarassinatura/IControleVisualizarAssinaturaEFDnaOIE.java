/*
 * Service contract for showing the signature details of an EFD inside an OIE file. It has the same
 * method and callback as IControleVisualizarAssinatura but is a separate type, so
 * ControleVisualizarAssinaturaEFDnaOIE registers as its version 1 independently.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de visualização dos dados da assinatura de uma EFD inserida em um arquivo de OIE")
public interface IControleVisualizarAssinaturaEFDnaOIE {


	/**
	 * Exibe as informações da assinatura do arquivo
	 */
    void visualizarInformacoesAssinatura(IInteracaoUsuarioVisualizarAssinatura interacaoUsuario) throws ExcecaoSistema, ExcecaoBanco;

}
