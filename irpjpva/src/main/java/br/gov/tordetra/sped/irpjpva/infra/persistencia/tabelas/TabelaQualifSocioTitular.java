/*
 * Holds the external table TABELA_QUALIF_SOCIO_TITULAR as one lazily created instance over a DAO
 * supplied by PersistenciaPVA, and narrows its items by a country code and an indicator of PF, PJ
 * or FI. getQualifSocioOuTitular pulls every item through the inherited getListaItens and hands
 * them to carregarQualificacao, which appends the matches to a fresh list. The package code and
 * table code both come from the same enum constant, and getNomeRecursoDataSource passes them to
 * SistemaTabelas to find the table's file path. Item "18" also depends on the id of the injected
 * descriptor.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class TabelaQualifSocioTitular extends TabelaExterna {

    /**
     * Created on the first getSingleton call; it stays null if the constructor throws, so a later
     * call tries again.
     */
    private static TabelaQualifSocioTitular singleton;

    /**
     * Read only when filtering item "18". The constructor does not set it, so it stays null unless
     * injection fills it, and while null "18" is never returned.
     */
    @Inject
    protected DescritorEscrituracao descritor;

    /**
     * Compared with codPais to choose between the domestic and the foreign branches of the filter.
     */
    protected final static String BRASIL = "105";

    /**
     * Synchronized so that concurrent first calls build a single instance; constructor exceptions
     * pass straight to the caller.
     */
    public static synchronized TabelaQualifSocioTitular getSingleton() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaQualifSocioTitular();
        }

        return singleton;
    }

    /**
     * Gives TabelaExterna the DAO from the PersistenciaPVA singleton, which does this table's
     * storage work.
     */
    private TabelaQualifSocioTitular() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoQualifSocioTitular());
    }

    /**
     * Looks the table up by the package and table codes below and returns the path that
     * SistemaTabelas holds for it.
     */
    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_QUALIF_SOCIO_TITULAR";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_QUALIF_SOCIO_TITULAR;
    }

	public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_QUALIF_SOCIO_TITULAR.getPacote().getCod();
    }

	public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_QUALIF_SOCIO_TITULAR.getCod();
   	}


    /**
     * Returns a new list on each call. The list is empty when carregarQualificacao rejects the
     * country or the indicator.
     */
    public List<IItemDataSourceComValidade> getQualifSocioOuTitular(String pais, String indQualifSocio) throws ExcecaoAcessoPersistencia{
        final List<IItemDataSourceComValidade> qualificacoes = new ArrayList<IItemDataSourceComValidade>();
        final List<IItemDataSourceComValidade> listaItens = getListaItens();

        carregarQualificacao(listaItens, pais, indQualifSocio, qualificacoes);

        return qualificacoes;
    }

    /**
     * Appends to qualificacoes in the order of listaItens. A null or "0" country, or a null or
     * empty indicator, leaves the list untouched. Any indicator other than PF, PJ or FI can only
     * ever receive item "18".
     */
    private void carregarQualificacao(List<IItemDataSourceComValidade> listaItens, String codPais, String indicador, List<IItemDataSourceComValidade> qualificacoes) {

        //Se não tiver pais ou indicador, não carrega a lista
        if(codPais == null || codPais.equals("0") || indicador == null || indicador.isEmpty()) {
            return;
        }

        for(IItemDataSourceComValidade item : listaItens) {

            // Kept for any valid country and indicator when the descriptor id is 6000 or more. For
            // example, id "6001" keeps it and "5999" drops it. A non-numeric id makes parseInt
            // throw NumberFormatException.
            if("18".equals(item.getCodigo())) {
                if(descritor != null) {
                    if(Integer.parseInt(descritor.getId()) >= 6000) {
                        qualificacoes.add(item);
                    }
                }
            }

            // The four branches exclude each other, so each item is added at most once per pass;
            // "14" appears in both PF lists.
            if(codPais.equals(BRASIL) && indicador.equals("PF")) {

                if("01".equals(item.getCodigo()) ||
                        "02".equals(item.getCodigo()) ||
                        "09".equals(item.getCodigo()) ||
                        "10".equals(item.getCodigo()) ||
                        "11".equals(item.getCodigo()) ||
                        "12".equals(item.getCodigo()) ||
                        "13".equals(item.getCodigo()) ||
                        "14".equals(item.getCodigo()) ||
                        "15".equals(item.getCodigo()) ||
                        "16".equals(item.getCodigo()) ||
                        "17".equals(item.getCodigo())) {
                    qualificacoes.add(item);
                }

            } else if (codPais.equals(BRASIL) && (indicador.equals("PJ") || indicador.equals("FI"))) {

                if("03".equals(item.getCodigo()) ||
                        "04".equals(item.getCodigo())) {
                    qualificacoes.add(item);
                }

            } else if(!codPais.equals(BRASIL) && indicador.equals("PF")){

                // For example, any country other than BRASIL with PF keeps only items 05, 06 and
                // 14.
                if("05".equals(item.getCodigo()) ||
                        "06".equals(item.getCodigo()) ||
                        "14".equals(item.getCodigo())) {
                    qualificacoes.add(item);
                }


            } else if (!codPais.equals(BRASIL) && (indicador.equals("PJ") || indicador.equals("FI"))) {

                // For a foreign PJ or FI, only 07 and 08 pass, apart from "18".
                if("07".equals(item.getCodigo()) ||
                        "08".equals(item.getCodigo())) {
                    qualificacoes.add(item);
                }
            }
        }
    }
}
