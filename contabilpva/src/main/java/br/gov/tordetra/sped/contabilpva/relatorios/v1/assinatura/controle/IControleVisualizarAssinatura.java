/*
 * The service contract for showing a file's signature data. The annotations tie it to the module
 * "MODULO_GERAL_PVA" so it can be looked up as a service.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.entidade.IInteracaoUsuarioVisualizarAssinatura;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de visualizaçao dos dados da assinatura")
public interface IControleVisualizarAssinatura {

	/**
	 * Returns nothing; output goes through the interaction object, which either receives the
	 * report data or is told the file state is invalid.
	 */
	void visualizarInformacoesAssinatura(IInteracaoUsuarioVisualizarAssinatura interacaoUsuario, Escrituracao escrituracao) throws ExcecaoBanco, ExcecaoAssinatura;

}
