package br.gov.tordetra.sped.piscofinspva.nucleo.controle.transmitir;

import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;

import java.util.List;

/**
 * Interface do serviço de transmissão das escriturações e das assinaturas para
 * a Receita Federal
 *
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Transmissão de escrituração ou lista de escriturações")
public interface IControleTransmitirEscrituracao {
	/**
	 * Envia a escrituração e as informações de assinatura para o servidor da
	 * Receita
	 * 
	 * @param escrituracao
	 *            A escrituração a ser transmitida
	 * @param mostradorProgresso
	 *            O mostrador de progresso que será utilizado para atualizar a
	 *            UI
	 * 
	 * @return o resultado da transmissão
	 * @throws ExcecaoAssinaturaPis
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoEscrituracaoInvalida 
	 * @throws ExcecaoManipulacaoXML 
	 * @throws ExcecaoSerializacaoXml 
	 * @throws Excecao 
	 */
	public ResultadoTransmissao transmitirEscrituracao(Escrituracao escrituracao, IMostrarProgresso mostradorProgresso) 
		throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, Excecao, ExcecaoEscrituracaoInvalida;
	
	
	/**
	 * Envia uma lista de escriturações e as informações de assinaturas para o servidor da
	 * Receita
	 * 
	 * @param listaEscrituracoes 
	 * 				A lista com as escrituracoes a serem transmitidas
	 * 
	 * @param mostradorProgresso 
	 * 				O mostrador de progresso que será utilizado para atualizar a UI 
	 * 
	 * @return a lista resultados da transmissão
	 * 
	 * @throws ExcecaoAssinaturaPis
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoSerializacaoXml
	 * @throws ExcecaoManipulacaoXML
	 * @throws Excecao
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	public List<ResultadoTransmissao> transmitirListaEscrituracoes(List<Escrituracao> listaEscrituracoes, IMostrarProgresso mostradorProgresso)
		throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, Excecao, ExcecaoEscrituracaoInvalida;
	
	
     /**
     * 
     * Reune as informações que serão enviadas para a Receita Federal, em seguida 
     * é acionado o servidor da Receita Federal
     * 
     * @param escrituracao - Escrituração a ser transmitida
     * @param interacao - Interface da comunicação da transmissão com a tela
     * @param visualizadorProgresso - Classe que mostra a barra de progresso na tela.
     * @param modoUsuario - modo usuário (true) ou modo administrador (false)
     * @return O resultado da transmissão (<code>ResultadoTransmissao</code>)
     * @throws ExcecaoAcaoProgressiva
     * @throws ExcecaoProcessoCanceladoOuFechado - Quando o usuário
     * 			cancelou a operação ou fechou a janela de progresso. 
	 */
	public ResultadoTransmissao transmitirEscrituracao(Escrituracao escrituracao, IInteracaoTransmissaoEscrituracao interacao, IMostrarProgresso visualizadorProgresso, final boolean modoUsuario) 
	throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado;
}
