/*
 * Service contract for opening and closing an escrituração in the MODULO_LEIAUTE_ESCRITURACAO
 * module. In the implementation shown, getEscrituracaoAberta returns null whenever
 * isEscrituracaoAberta is false.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de abertura da Escrituração")
public interface IControleAbrirEscrituracao {
	void abrirEscrituracao(Escrituracao escrituracao);
	/**
	 * The only operation declared to throw ExcecaoBanco.
	 */
	void carregarContentPaneAbaEscrituracao(Escrituracao escrituracao, boolean modoEdicao) throws ExcecaoBanco;
	EdicaoEscrituracao getEdicaoEscrituracaoAberta();
	boolean isEscrituracaoAberta();
	Escrituracao getEscrituracaoAberta();
	void fecharEscrituracao();
}
