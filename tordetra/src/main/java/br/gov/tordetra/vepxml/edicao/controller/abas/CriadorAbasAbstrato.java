package br.gov.tordetra.vepxml.edicao.controller.abas;

import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerCarregaRegistrosFilhos;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Base dos criadores de abas nomeados no descritor para os nós da árvore de edição. */
public abstract class CriadorAbasAbstrato {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;

	/** Abas do registro configurado, filhas do registro pai informado. */
	public abstract List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;

	/** Quantidade de abas: por padrão, as que getAbas cria. */
	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Builds every tab, with its panel and query, just to count them.
		List<Aba> abas = getAbas(configuracaoAbas, registro);
		// A null list counts as zero tabs.
		return abas == null ? 0 : abas.size();
	}

	/** Índice da aba a selecionar para o registro: por padrão a primeira. */
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return 0;
	}

	/** Liga à tabela do painel os ouvintes de seleção declarados no descritor para o registro. */
	protected void adicionarListenersSelecaoRegistro(PainelExibirRegistrosTabular painelExibirRegistroTabular) {
		MetadadosRegistro metadados = painelExibirRegistroTabular.getMetadadosRegistroExibido();
		JTabelaRegistro tabela = painelExibirRegistroTabular.getTabelaRegistros();
		boolean temFilhoExibido = false;
		for (MetadadosRegistro filho : metadados.getMetadadosRegistros()) {
			// A child with no editing metadata counts as shown.
			temFilhoExibido |= filho.getMetadadosEdicaoRegistro() == null || filho.getMetadadosEdicaoRegistro().isExibir();
		}
		// The child loader is attached only if some child is shown and the record does not turn
		// off showing children. Missing editing metadata allows it.
		if (temFilhoExibido && (metadados.getMetadadosEdicaoRegistro() == null
				|| metadados.getMetadadosEdicaoRegistro().isExibirRegistrosFilhos())) {
			tabela.adicionarListenerSelecaoRegistro(
					new SelecaoRegistroListenerCarregaRegistrosFilhos(painelExibirRegistroTabular, descritor, fabricaObjetos));
		}
		for (Object ouvinte : UtilEdicao.getObjetosDeclarados(metadados, UtilEdicao.OUTROS_LISTENERS_SELECAO, fabricaObjetos)) {
			// Declared objects must implement ISelecaoRegistroListener, otherwise the cast throws.
			// They are attached after the child loader.
			tabela.adicionarListenerSelecaoRegistro((ISelecaoRegistroListener) ouvinte);
		}
	}
}
