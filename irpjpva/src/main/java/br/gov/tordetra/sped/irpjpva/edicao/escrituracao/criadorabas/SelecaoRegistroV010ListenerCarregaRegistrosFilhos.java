/*
 * Row-selection listener attached by CriadorAbasRegistrosV010. When a row is picked, it stores the
 * row's id in session, lets the inherited handler run, and then, if the child panel shows V030,
 * selects the tab of the period last navigated to. The remembered period lives in the
 * MemoriaNavegacaoDinamicos singleton, and tab titles are turned into period codes through
 * EnumDescPeriodo.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerCarregaRegistrosFilhos;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

public class SelecaoRegistroV010ListenerCarregaRegistrosFilhos extends SelecaoRegistroListenerCarregaRegistrosFilhos {

	SessaoVep sessao;
	IPersistencia persistencia;

	public SelecaoRegistroV010ListenerCarregaRegistrosFilhos(PainelExibirRegistrosTabular painel, DescritorEscrituracao descritor,
			FabricaObjetosVep fabricaObjetos, IPersistencia persistencia, SessaoVep sessao) {
		super(painel, descritor, fabricaObjetos);
		this.persistencia = persistencia;
		this.sessao = sessao;
	}

	@Override
	public void registroSelecionado(JTabelaRegistro tabela, Registro registro) {
		// Stored before the inherited handler runs, so the id is already in session while that
		// handler works.
		sessao.putObjetoNaSessao("ID_PAI_DINAMICO_FILHO_SUBORDINADO_PERIODO", registro.getId());

		super.registroSelecionado(tabela, registro);

		PainelExibirRegistrosTabular painelPai = (PainelExibirRegistrosTabular) painel;
		PainelExibirRegistrosModoAbas painelFilho =(PainelExibirRegistrosModoAbas) painelPai.getBottomComponent();
		// Only a V030 child panel gets period-tab handling; when there is no child panel, nothing
		// further happens.
		if(painelFilho != null && !painelFilho.getMetadadosRegistroExibido().getId().equals("V030"))
			return;

		if(painelFilho != null){
			// Seleciona a aba do último período navegado, se existir entre as abas do painel filho.
			String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();
			String periodoAba = EnumDescPeriodo.getCodigoPelaDescricao(painelFilho.getTitleAt(0));
			// With nothing remembered, the first tab's period is used and saved to session.
			if(periodo == null){
				periodo = periodoAba;
				RegistroUtils.salvaRegistroPeriodoSessao(periodoAba, painelFilho.getMetadadosRegistroExibido(), sessao, persistencia);
			}
			MemoriaNavegacaoDinamicos.getSingleton().setUltimoPeriodo(periodoAba);
			// For example, with tab codes A, B and C and B remembered, the loop reads tab 1,
			// matches with i = 2 and selects index 1. If the remembered code is absent, no tab is
			// selected, and the memory keeps the first tab's code set just above.
			int i = 1;
			while(!periodoAba.equals(periodo) && i < painelFilho.getComponentCount()){
				periodoAba = EnumDescPeriodo.getCodigoPelaDescricao(painelFilho.getTitleAt(i));
				i++;
			}
			if(periodoAba.equals(periodo)){
				painelFilho.setSelectedIndex(i - 1);
				MemoriaNavegacaoDinamicos.getSingleton().setUltimoPeriodo(periodoAba);
				RegistroUtils.salvaRegistroPeriodoSessao(periodoAba, painelFilho.getMetadadosRegistroExibido(), sessao, persistencia);
			}
		}
	}




}
