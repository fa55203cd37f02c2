/*
 * Extends the inherited field search so that any filter built from the user's input also requires
 * the TRIBUTO field to equal the value stored under "TRIBUTO" in the VEP session, which narrows
 * results to that session's tax.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.List;

public class PainelPesquisarPorCampoFiltrandoPorTributo extends PainelPesquisarPorCampo {

    private static final long serialVersionUID = 1L;

    public PainelPesquisarPorCampoFiltrandoPorTributo(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, IPersistencia persistencia) {
        super(metadadosRegistro, fabricaObjetos, persistencia);
    }

    @Override
    public List<FiltroCampoValorComparador> getFiltroAPartirDosDadosInformados() {

        // The parent's filter list is the base, and the extra condition is appended to that same
        // list, so the returned list must accept additions.
        List<FiltroCampoValorComparador> filtro = super.getFiltroAPartirDosDadosInformados();

        // A null filter is returned unchanged, with no tax condition added.
        if (filtro != null) {
            // Restringe a pesquisa ao tributo guardado na sessão
            String tributo = (String) fabricaObjetos.getInstancia(SessaoVep.class).getObjetoNaSessao("TRIBUTO");
            filtro.add(new FiltroCampoValorComparador("TRIBUTO", tributo, EnumComparadores.IGUAL));
        }

        return filtro;
    }

}
