package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Esta interface concentra os serviços de controle da abertura de {@link Escrituracao}.
 */
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de abertura da Escrituração")
public interface IControleAbrirEscrituracao {
	
	/** 
     * Método utilizado para abrir uma escrituração no editorArquivoimportado da janela principal da aplicação 
     *       
     * @param escrituracao: objeto de escrituração a ser aberto
     * @return PainelEditorEscrituracao: painel da escrituração aberta
     * @throws ExcecaoLeituraTabelaExterna 
     */	
	PainelEditorEscrituracao abrirEscrituracao(Escrituracao escrituracao) throws ExcecaoLeituraTabelaExterna;
}
