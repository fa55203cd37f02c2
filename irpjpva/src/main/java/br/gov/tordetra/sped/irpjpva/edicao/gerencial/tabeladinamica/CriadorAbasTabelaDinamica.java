/*
 * Builds the tabs for a dynamic table view of records: a single tab holding a tabular panel whose
 * rows come from persistence, restricted to the session's year and to the children of a given
 * parent record. getAbas builds the table model, wraps it in the panel, attaches the selection
 * listeners and titles the tab. getIndiceAba and getQtdeAbas describe that same one-tab layout, so
 * they must stay consistent with it.
 */
package br.gov.tordetra.sped.irpjpva.edicao.gerencial.tabeladinamica;

import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbasAbstrato;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class CriadorAbasTabelaDinamica extends CriadorAbasAbstrato {

    @Inject
    protected IGeradorTitulo geradorTitulo;

    /**
     * Supplies both the tab title and its help text in getAbas.
     */
    @Inject
    protected IGeradorTitulo geradorTituloCabecalho;

    /**
     * Returns a new list with exactly one tab on every call, and the filter list is built fresh
     * each time, so filters never pile up across calls.
     */
    public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

        // Holds the single filter year(DT_INI) equal to the session's ANO value; if the session
        // yields null for ANO, toString throws NullPointerException before any query runs.
        List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();
        MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
        boolean modoEdicao = configuracaoAbas.isModoEdicao();

        //Restringe as consultas sempre pelo ano (que deve estar na sessao)
        
    	parametrosConsulta.add(new FiltroCampoValorComparador("year(DT_INI)", sessao.getObjetoNaSessao("ANO").toString(), EnumComparadores.IGUAL));
    
        SessaoVep s = null;
        s = (SessaoVep) this.fabricaObjetos.getInstancia(SessaoVep.class);		
		
		s.getObjetoNaSessao("ANO");

        // With no parent record, the model is built for parent id 0L; otherwise the parent's id
        // limits the rows.
        TableModelRegistro modelRegistro = TableModelRegistro.getNovaInstancia(persistencia, metadadosRegistro, registroPai == null?0L:registroPai.getId(), parametrosConsulta, fabricaObjetos);
        PainelExibirRegistrosTabular painelExibirRegistroTabular = new PainelExibirRegistrosTabular(metadadosRegistro, modelRegistro, fabricaObjetos, modoEdicao, true, configuracaoAbas.getPropriedadesRegistro());
        // Attaches the inherited selection listeners to this panel before it is placed in the tab.
        adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);

        Aba aba = new Aba(painelExibirRegistroTabular, geradorTituloCabecalho.getTituloAba(metadadosRegistro, configuracaoAbas.getPropriedadesRegistro()), geradorTituloCabecalho.getTextoAjuda(metadadosRegistro, configuracaoAbas.getPropriedadesRegistro()));
        List<Aba> abas = new ArrayList<Aba>();
        abas.add(aba);

        return abas;
    }

    public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // Always 0, whatever record is passed, because getAbas builds only one tab, at index 0.
        return 0;
    }

    public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // Matches the one-element list that getAbas returns.
        return 1;
    }

}
