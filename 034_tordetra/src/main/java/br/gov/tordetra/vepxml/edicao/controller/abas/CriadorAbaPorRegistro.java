package br.gov.tordetra.vepxml.edicao.controller.abas;

import java.util.List;

import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

/** Criador padrão: uma aba tabular para o registro configurado. */
public class CriadorAbaPorRegistro extends CriadorAbasAbstrato {

	/** Gera os títulos e textos de ajuda das abas. */
	@Inject
	protected IGeradorTitulo geradorTituloCabecalho;

	public CriadorAbaPorRegistro() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return getAbas(configuracaoAbas, registroPai, Aba.class);
	}

	/** Cria as abas, com elementos do tipo pedido. */
	@SuppressWarnings("rawtypes")
	protected List getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai, Class tipoRetorno)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Aplica ao modelo da aba o filtro de consulta, relativo ao registro pai. */
	protected void filtrarModelo(ConfiguracaoAba configuracaoAba, List<FiltroCampoValorComparador> filtroConsulta,
			Registro registroPai) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Painel tabular de uma aba; os criadores especializados o redefinem. */
	protected PainelExibirRegistrosTabular getPainelExibirRegistrosTabular(MetadadosRegistro metadadosRegistro,
			TableModelRegistro modelRegistro, boolean modoEdicao, ConfiguracaoAba configuracaoAbas) {
		return new PainelExibirRegistrosTabular(metadadosRegistro, modelRegistro, fabricaObjetos, modoEdicao, true,
				configuracaoAbas.getPropriedadesRegistro());
	}
}
