/*
 * Keeps the session entry "Modelo" set to the model code of the tab being shown: on a tab change
 * it reads PROP_MODELO_DA_ABA from the selected panel's properties, and the tab creator also calls
 * it directly for the first tab it builds.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelecaoAbaModeloListener implements ChangeListener {

    @Inject
    protected SessaoVep sessao;

    @Override
    public void stateChanged(ChangeEvent e) {
        // The event source must be a JTabbedPane; a selected component that is not a record panel
        // leaves the session unchanged.
        JTabbedPane tab = (JTabbedPane) e.getSource();
        Component c = tab.getSelectedComponent();
        if (c instanceof IPainelExibirRegistro) {
            IPainelExibirRegistro painelExibirRegistro = (IPainelExibirRegistro) c;
            inserirModeloNaSessao(painelExibirRegistro);
        }
    }

    public void inserirModeloNaSessao(IPainelExibirRegistro painelExibirRegistro) {
        String codModelo = (String) painelExibirRegistro.getPropriedadesRegistroExibido().get(EnumCriadorAbasPropriedades.PROP_MODELO_DA_ABA.getIdPropriedade());
        inserirModeloNaSessao(codModelo);
    }

    public void inserirModeloNaSessao(String codModelo) {
        // A null code, as from a panel without the model property, keeps the previous session
        // value.
        if (codModelo != null) {
            sessao.putObjetoNaSessao("Modelo", codModelo);
        }
    }

}
