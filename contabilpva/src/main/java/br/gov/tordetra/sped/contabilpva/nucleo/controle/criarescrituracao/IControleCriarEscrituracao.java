package br.gov.tordetra.sped.contabilpva.nucleo.controle.criarescrituracao;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Interface de métodos para controle da criação da escrituração.
 */
@ModuloQueUtilizaServico(id="MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico="Controle de criação da Escrituração")
public interface IControleCriarEscrituracao {

	/**
	 * Método responsável pela criação efetiva da escrituração.
	 * @param novaEscrituracao a instância de Escrituracao.
	 * @param registroTelaCriar o registro com as informações oriundas da tela de criar escrituração.
	 * @param interacao a instância de IInteracaoCriarEscrituracao.
	 * @return a instância de Escrituracao criada.
	 */
	public Escrituracao criarEscrituracao(Escrituracao novaEscrituracao, Registro registroTelaCriar, IInteracaoCriarEscrituracao interacao);
}
