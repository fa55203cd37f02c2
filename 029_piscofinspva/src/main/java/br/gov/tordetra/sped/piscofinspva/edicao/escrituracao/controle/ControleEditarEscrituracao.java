package br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

/** Edição da escrituração no leiaute 1. */
@VersaoServico(interfaceServico = IControleEditarEscrituracao.class, versao = 1)
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
public class ControleEditarEscrituracao implements IControleEditarEscrituracao {

	@Override
	public void editarEscrituracao(Escrituracao escrituracao, TratadorExcecaoFronteira tratadorExcecao, boolean modoEdicao) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void fecharEdicao() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public EdicaoEscrituracao getEdicaoEscrituracao() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Escrituracao getEscrituracaoEmEdicao() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public PainelEditarDadosComCabecalho getPainelRegistroAberto() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void carregarModoEdicao() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void carregarModoVisualizacao() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean mudarEstadoDaEscrituracaoParaEdicao() {
		throw new UnsupportedOperationException("TODO");
	}
}
