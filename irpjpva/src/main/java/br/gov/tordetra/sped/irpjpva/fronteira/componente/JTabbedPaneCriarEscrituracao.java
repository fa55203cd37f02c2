/*
 * Builds the panel that hosts the tabs for creating a bookkeeping file: the 0000, 0010 and 0020
 * record panels become tabs, while the 0021A and 0021B panels are handed to the UtilCriacao
 * singleton instead. Only the 0000 tab starts selected and enabled. A change listener runs on
 * every tab change, looks up the selected tab's PainelRegistro through UtilObservador and calls
 * further UtilObservador helpers on it. The stored factory is passed along only for the 0020 tab.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.componente;

import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilCriacao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JTabbedPaneCriarEscrituracao extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept so the anonymous listener can reach it through the outer instance when the 0020 tab is
	 * selected.
	 */
	protected FabricaObjetosVep fabricaObjetos;

	public JTabbedPaneCriarEscrituracao(JPanel painel0000, JPanel painel0010,
			JPanel painel0020, JPanel painel0021A, JPanel painel0021B, FabricaObjetosVep fabrica,Registro reg0000) {
		super();

		this.fabricaObjetos = fabrica;
		// Null so the tabs are added with a title and no icon.
		ImageIcon icon = null;

		JTabbedPane jtbCriarEsc = new JTabbedPane();

		jtbCriarEsc.addTab(EnumAbasCriarEscrituracao.ABA_REG_0000
				.getDescricao(), icon, painel0000);
		jtbCriarEsc.addTab(EnumAbasCriarEscrituracao.ABA_REG_0010
				.getDescricao(), icon, painel0010);
		jtbCriarEsc.addTab(EnumAbasCriarEscrituracao.ABA_REG_0020
				.getDescricao(), icon, painel0020);
		// These two panels are not added as tabs here; they are only stored in the shared
		// singleton.
		UtilCriacao.getSingleton().setPainel0021A(painel0021A);
		UtilCriacao.getSingleton().setPainel0021B(painel0021B);

		jtbCriarEsc.setSelectedIndex(0);
		jtbCriarEsc.setName("jTabbedCriarEscrituracao");

		// Tabs are disabled by position, so each enum position must match the order of the addTab
		// calls above.
		jtbCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0010
				.getPosicao(), false);
		jtbCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0020
				.getPosicao(), false);

		// A one-by-one grid makes the tabbed pane fill the whole panel.
		this.setLayout(new GridLayout(1, 1));
		this.add(jtbCriarEsc);


		// Runs each time the selected index changes, so the helpers below are called again on
		// every visit to a tab, not once.
		jtbCriarEsc.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {              
                PainelRegistro painelRegistro;

                JTabbedPane pane = (JTabbedPane) evt.getSource();

                int selectedIndex = pane.getSelectedIndex();


                if (selectedIndex == EnumAbasCriarEscrituracao.ABA_REG_0010.getPosicao()) {
                    painelRegistro = UtilObservador.getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0010);
                    UtilObservador.setJEditColecaoVazioParaValorDefault(painelRegistro);
                    UtilObservador.auxObservadorIndRecReceita(painelRegistro, jtbCriarEsc);

                } else if (selectedIndex == EnumAbasCriarEscrituracao.ABA_REG_0020.getPosicao()) {
                    painelRegistro = UtilObservador.getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0020);
                    UtilObservador.setJEditColecaoVazioParaValorDefault0020_0021(painelRegistro, jtbCriarEsc);
                    UtilObservador.auxObservadorScpNaoPreencherQtd(painelRegistro, jtbCriarEsc);
                    UtilObservador.auxObservadorCampoIndFin(painelRegistro, jtbCriarEsc);
                    // Qualified this is needed because a bare this would be the listener, not the
                    // outer panel.
                    UtilObservador.auxObservadorIndAliqCsll(painelRegistro, jtbCriarEsc, JTabbedPaneCriarEscrituracao.this.fabricaObjetos);
                    UtilObservador.auxObservadorIndPaisAPais(painelRegistro, jtbCriarEsc);
                    UtilObservador.auxObservadorIndDerex(painelRegistro, jtbCriarEsc);
                    UtilObservador.auxObservadorIndPrTransf(painelRegistro, jtbCriarEsc);
                } else if (selectedIndex == EnumAbasCriarEscrituracao.ABA_REG_0021_A.getPosicao()) {
                    
                    // Values are read from reg0000 at selection time, so edits made to the 0000
                    // record after construction affect which panel is used.
                    String dtFin = reg0000.getCampo("DT_FIN").getValor();
                    String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();

                    // An id of exactly 10000 falls into the 0021B branch.
                    Integer idDescritor = UtilObservador.obterDescritorCorrente(dtFin,
                            sitEspecial).getIdDescritor();

                    // Descritores abaixo de 10000 usam o painel 0021A; os demais, o 0021B
                    if (idDescritor < 10000) {
                        painelRegistro = UtilObservador.getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0021_A);
                        UtilObservador.setJEditColecaoVazioParaValorDefault0020_0021(painelRegistro, jtbCriarEsc);
                    } else {
                        painelRegistro = UtilObservador.getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0021_B);
                        UtilObservador.setJEditColecaoVazioParaValorDefault0020_0021(painelRegistro, jtbCriarEsc);
                    }
                }
            }
        });

	}
}
