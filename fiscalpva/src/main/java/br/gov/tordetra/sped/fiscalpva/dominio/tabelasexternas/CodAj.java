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

/**
 * Adjustment codes with one table per UF. The UF comes from the session's Registro0000 when there
 * is a session, otherwise from the first two characters of the code.
 */
public class CodAj extends TabelaExterna {

    @Inject
    protected SessaoVep sessao;

    /**
     * Shared static map from UF to code table, filled by inicializar; a UF without an entry yields
     * null elements.
     */
    public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapAjusteBeneficioIncentivo = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
    private static CodAj singleton;
    private String uf;

    public static synchronized CodAj getsingleton() throws ExcecaoLeituraTabelaExterna {
        if (singleton == null) {
            singleton = new CodAj();
        }
        return singleton;
    }

    private CodAj() throws ExcecaoLeituraTabelaExterna {
        super();
    }

    /**
     * Must run before any lookup. For example, a package code of "SPEDFISCAL_SP" stores its table
     * under "SP".
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna {
        List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        for (Tabela tabela : tabelas) {
            // a UF é o sufixo do código do pacote
            String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring(
                    "SPEDFISCAL_".length());
            mapAjusteBeneficioIncentivo.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
        }
    }

    /**
     * Método responsável por buscar o item de acordo com o código, este
     * método faz um tratamento especial para atribuir corretamente a UF ao
     * código, substituindo a UF do código.
     *
     * @return IItemDataSourceComValidade com UF relativa à declaração
     * Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
     */
    @Override
    public IItemDataSourceComValidade getItem(String codigo) {
        // Runs before the null check. Without a session, a null or one-character code leaves the
        // UF empty, and the check below returns null.
        setItensConformeUf(codigo);
        if (codigo == null || codigo.length() < 2) {
            return null;
        }
        String uf = codigo.substring(0, 2);

        // A code whose prefix differs from the declaration's UF is rejected, even if that UF has a
        // table.
        if (!uf.equals(getUf())) {
            return null;
        }
        setElementosTabelaExterna(mapAjusteBeneficioIncentivo.get(uf));
        if (getItens() == null) {
            return null;
        }

        // The returned item is a copy with the prefix replaced by the current UF, so the cached
        // item is left unchanged.
        return retornarItemComCodigoUfModificado(super.getItem(codigo));
    }

    /**
     * Busca o item considerando a data final informada.
     */
    public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
        setItensConformeUf(codigo);
        if (codigo == null || codigo.length() < 2) {
            return null;
        }
        String uf = codigo.substring(0, 2);

        if (!uf.equals(getUf())) {
            return null;
        }

        // Clears the parameters and sets the reference date, which must happen before the
        // date-based load below.
        parametrizar(new HashMap<String, Object>());
        dataValidaDosCodigos = dataFin;

        setElementosTabelaExternaComDataPorParametro(mapAjusteBeneficioIncentivo.get(uf));
        if (getItens() == null) {
            return null;
        }

        return retornarItemComCodigoUfModificado(super.getItem(codigo));
    }

    private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
        if (itemOriginal == null) {
            return null;
        }
        // Cloning keeps the shared table entries from being rewritten.
        IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone();
        try {
            itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
            return itemModificado;
        } catch (StringIndexOutOfBoundsException e) {
            itemModificado.setCodigo(getUf() + itemModificado.getCodigo());
            return itemModificado;
        }
    }

    // Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
    private void setItensConformeUf(String codigo) {
        String uf = "";
        if (sessao != null) {
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            if (reg0000 != null) {
                uf = reg0000.getCampo("UF").getValor();
            }
        } else if (codigo != null && codigo.length() >= 2) {
            uf = codigo.substring(0, 2);
        }
        // Reloads only when the UF changes; repeated calls for the same declaration reuse the
        // loaded elements.
        if (!uf.equals(getUf())) {
            setUf(uf);
            setElementosTabelaExterna(mapAjusteBeneficioIncentivo.get(uf));
        }
    }

    @Override
    public IItemDataSourceComValidade getItem(long indice) {
        // Index access has no code, so this needs a session; otherwise the UF is "".
        setItensConformeUf("");
        return retornarItemComCodigoUfModificado(super.getItem(indice));
    }

    @Override
    public long getQtdeItens() {
        setItensConformeUf("");
        return super.getQtdeItens();
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_COD_AJ";
    }

    public String getNomeRecursoDataSource() {
        return null;
    }

    public boolean implementaFiltro() {
        return false;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.AjusteBeneficioIncentivo;
    }

    @Override
    protected String getCodigoPacote() {
        // valueOf throws if the UF has no matching package constant.
        return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
    }

    // Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
    @Override
    protected String getUf() {
        return uf;
    }

    // Utiliza o UF informado no 0000 para Ajustar o Código de Ajuste
    protected void setUf(String uf) {
        this.uf = uf;
    }
}
