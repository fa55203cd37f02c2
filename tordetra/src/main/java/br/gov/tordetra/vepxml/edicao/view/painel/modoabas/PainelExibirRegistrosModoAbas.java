/*
 * Builds a tabbed pane from a list of tab configurations. When asked, it first adds a read-only
 * tab for the parent record, wrapped in a scroll pane. Then each ConfiguracaoAba is expanded by
 * its tab creator into one or more tabs, and the tabs' change listeners are registered on this
 * pane. Questions about the displayed record go to the selected tab's component when it implements
 * IPainelExibirRegistro. exibirRegistro looks for the tab whose metadata matches and delegates to
 * it, and fechar closes every such tab.
 */
package br.gov.tordetra.vepxml.edicao.view.painel.modoabas;

import javax.swing.event.ChangeListener;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbasAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Exibe em abas os registros das configurações de aba; cada aba é um painel de registros. */
public class PainelExibirRegistrosModoAbas extends JTabbedPane implements IPainelExibirRegistro {

	private static final long serialVersionUID = 1L;

	private final Registro registroPai;
	private final List<ConfiguracaoAba> configuracoesAbas;
	private final boolean modoEdicao;
	private final DescritorEscrituracao descritor;
	private final FabricaObjetosVep fabricaObjetos;

	public PainelExibirRegistrosModoAbas(Registro registroPai, List<ConfiguracaoAba> configuracoesAbas, boolean modoEdicao,
			DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos, boolean exibirRegistroPai) {
		this.registroPai = registroPai;
		this.configuracoesAbas = configuracoesAbas;
		this.modoEdicao = modoEdicao;
		this.descritor = descritor;
		this.fabricaObjetos = fabricaObjetos;
		// The parent tab needs both the flag and a non-null parent. It is built with edit mode
		// false whatever modoEdicao is, and added before the configured tabs, so it always takes
		// index 0.
		if (exibirRegistroPai && registroPai != null) {
			PainelRegistro painelPai = new PainelRegistro(registroPai, false, fabricaObjetos, null, null);
			addTab(registroPai.getMetadadosRegistro().getRotulo(), new PainelRegistroComScroll(painelPai));
		}
		if (configuracoesAbas != null) {
			for (ConfiguracaoAba configuracao : configuracoesAbas) {
				// One configuration may produce several tabs. Their listeners are added to this
				// pane, so they hear every selection change on any tab. Null entries are skipped.
				for (Aba aba : getCriadorAbas(configuracao).getAbas(configuracao, registroPai)) {
					addTab(aba.getTitulo(), null, aba.getPainel(), aba.getDica());
					for (ChangeListener ouvinte : aba.getChangeListeners()) {
						if (ouvinte != null) {
							addChangeListener(ouvinte);
						}
					}
				}
			}
		}
	}

	/** Criador de abas da configuração: o da propriedade criadorAbas do registro ou o padrão. */
	private CriadorAbasAbstrato getCriadorAbas(ConfiguracaoAba configuracao) {
		Map<String, String> propriedades = configuracao.getPropriedadesRegistro();
		// The property value is trimmed, and a missing, null or blank value falls through to
		// CriadorAbaPorRegistro. A named class is created by the object factory and cast, so a
		// class that is not a CriadorAbasAbstrato throws ClassCastException here, inside the
		// constructor.
		String classe = propriedades == null ? null : propriedades.get(UtilEdicao.PROPRIEDADE_CRIADOR_ABAS);
		if (classe != null && !classe.trim().isEmpty()) {
			return (CriadorAbasAbstrato) fabricaObjetos.getInstancia(classe.trim());
		}
		return fabricaObjetos.getInstancia(CriadorAbaPorRegistro.class);
	}

	public Registro getRegistroPai() {
		return registroPai;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	/** Painel da aba selecionada, se for um painel de registros. */
	private IPainelExibirRegistro getPainelSelecionado() {
		Component c = getSelectedComponent();
		// When no tab is selected, getSelectedComponent returns null, and instanceof is false for
		// null. So callers get null in that case too.
		return c instanceof IPainelExibirRegistro ? (IPainelExibirRegistro) c : null;
	}

	@Override
	public MetadadosRegistro getMetadadosRegistroExibido() {
		if (configuracoesAbas == null || configuracoesAbas.isEmpty()) {
			return null;
		}
		// This answers with the first configuration's metadata, not the selected tab's. It is null
		// when there are no configurations.
		return configuracoesAbas.get(0).getMetadadosRegistro();
	}

	@Override
	public Registro getRegistroExibido() {
		IPainelExibirRegistro painel = getPainelSelecionado();
		return painel == null ? null : painel.getRegistroExibido();
	}

	@Override
	public Map<String, String> getPropriedadesRegistroExibido() {
		IPainelExibirRegistro painel = getPainelSelecionado();
		if (painel != null) {
			return painel.getPropriedadesRegistroExibido();
		}
		// With no selected record panel, the properties come from the first configuration, or null
		// if there is none.
		return configuracoesAbas == null || configuracoesAbas.isEmpty() ? null
				: configuracoesAbas.get(0).getPropriedadesRegistro();
	}

	@Override
	public boolean isModoEdicao() {
		return modoEdicao;
	}

	@Override
	public DadosRegistroModel getModelRegistro() {
		IPainelExibirRegistro painel = getPainelSelecionado();
		return painel == null ? null : painel.getModelRegistro();
	}

	@Override
	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	@Override
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		for (int i = 0; i < getTabCount(); i++) {
			Component c = getComponentAt(i);
			// The first tab whose panel metadata equals the record's metadata wins. The parent tab
			// can match as well, since it implements the interface. Example: a record with
			// metadata M and tabs 0 (parent) and 2 (metadata M) gives a selection of index 2,
			// which then shows the record. A null record or no match leaves the selection
			// unchanged.
			if (c instanceof IPainelExibirRegistro && registro != null
					&& registro.getMetadadosRegistro().equals(((IPainelExibirRegistro) c).getMetadadosRegistroExibido())) {
				setSelectedIndex(i);
				((IPainelExibirRegistro) c).exibirRegistro(registro, modoEdicao);
				return;
			}
		}
	}

	@Override
	public boolean validarRegistroExibido() {
		IPainelExibirRegistro painel = getPainelSelecionado();
		// With no record panel selected, this returns false without validating anything.
		return painel != null && painel.validarRegistroExibido();
	}

	/** Fecha os painéis de todas as abas. */
	@Override
	public void fechar() {
		// Every tab is closed, not just the selected one. Tabs whose component is not a record
		// panel are skipped.
		for (int i = 0; i < getTabCount(); i++) {
			Component c = getComponentAt(i);
			if (c instanceof IPainelExibirRegistro) {
				((IPainelExibirRegistro) c).fechar();
			}
		}
	}
}
