/*
 * Looks up entries of the IndicadorSubApuracao external table, which inicializar loads into one
 * static map with one table per UF. Each lookup first picks the UF: from the Registro0000 record
 * of the session or, with no session, from the first two characters of the code. It passes that
 * UF's table to setElementosTabelaExterna only when the UF differs from the last one. Lookups by
 * code answer only for UF "PE". getsingleton never calls inicializar, so inicializar must run
 * before any lookup can find a table.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndAp extends TabelaExterna {

    @Inject
    protected SessaoVep sessao;

    /**
     * Keyed by UF, each value being the table read from that UF's file; static, so every instance
     * and every call share it.
     */
    public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapIndicadorSubApuracao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
    private static IndAp singleton;
    private String uf;

    public static synchronized IndAp getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new IndAp();
        }

        return singleton;
    }

    private IndAp() throws ExcecaoLeituraTabelaExterna {
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna {
        List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        for (Tabela tabela : tabelas) {
            // The UF is the package code with the "SPEDFISCAL_" prefix cut off, so a package code
            // SPEDFISCAL_PE is stored under PE; a later table that yields the same UF replaces the
            // earlier one.
            String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
            mapIndicadorSubApuracao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
        }
    }

    @Override
    public IItemDataSourceComValidade getItem(String codigo) {
        setItensConformeUf(codigo);
        // Any other UF gets null without consulting the table, including the empty UF from a
        // session without Registro0000.
        if (!"PE".equals(uf)) {
            return null;
        }

        return super.getItem(codigo);
    }

    public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
        setItensConformeUf(codigo);
        if (!"PE".equals(uf)) {
            return null;
        }

        return super.getItem(codigo);
    }

    private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
        if (itemOriginal == null) {
            return null;
        }
        ((ItemDataSourceComValidade) itemOriginal).clone();

        return itemOriginal;
    }

    @SuppressWarnings("unchecked")
    private void setItensConformeUf(String codigo) {
        String uf = "";
        if ((sessao != null)) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        } else {
            // Without a session the UF is taken from the first two characters of the code; a null
            // code or one shorter than two characters keeps the current list.
            if (codigo == null || codigo.length() < 2) {
                return;
            }
            uf = codigo.substring(0, 2);
        }

        if (!uf.equals(getUf())) {
            setUf(uf);
            setElementosTabelaExterna(mapIndicadorSubApuracao.get(uf));
        }
    }

    @SuppressWarnings("unchecked")
    public List<IItemDataSourceComValidade> getListaTodosItens() {
        // Selects the PE table whatever the session UF is and leaves the uf field untouched, so a
        // later lookup for the previous UF does not reselect its own table.
        setElementosTabelaExterna(mapIndicadorSubApuracao.get("PE"));
        return itensValidosComADataConfigurada;
    }

    @Override
    public IItemDataSourceComValidade getItem(long indice) {
        // With the empty code and no session, the UF cannot come from the code and the current
        // selection is kept; with a session the UF still comes from Registro0000.
        setItensConformeUf("");

        return retornarItemComCodigoUfModificado(super.getItem(indice));
    }

    @Override
    public long getQtdeItens() {
        setItensConformeUf("");
        return super.getQtdeItens();
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_IND_AP";
    }

    public String getNomeRecursoDataSource() {
        return null;
    }

    public boolean implementaFiltro() {
        return false;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.IndicadorSubApuracao;
    }

    @Override
    protected String getCodigoPacote() {
        // Enum.valueOf needs the UF to match a constant name exactly; an empty or null UF throws
        // instead of giving a package.
        return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
    }

    @Override
    protected String getUf() {
        return uf;
    }

    protected void setUf(final String uf) {
        this.uf = uf;
    }

}
