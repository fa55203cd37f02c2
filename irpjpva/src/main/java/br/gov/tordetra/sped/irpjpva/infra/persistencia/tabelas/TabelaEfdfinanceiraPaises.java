package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaEfdfinanceiraPaises;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Country table ordered by description, with a fixed X5 entry added after each load.
 */
public class TabelaEfdfinanceiraPaises extends TabelaExterna {

    private static TabelaEfdfinanceiraPaises singleton;

    private static final int COLUNA_DESCRICAO = 1;

    public static synchronized TabelaEfdfinanceiraPaises getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaEfdfinanceiraPaises();
        }
        return singleton;
    }

    /**
     * Construtor base para a tabela externa.
     */
    private TabelaEfdfinanceiraPaises() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoEfdfinanceiraPaises());
        // Items are ordered by description, column 1, instead of by code.
        super.ordenarItens(COLUNA_DESCRICAO);
    }

    /**
     * Retorna o caminho do arquivo correspondente à Tabela Externa.
     */
    public String getNomeRecursoDataSource() {
        // Acessa a tabela no XML de Tabelas
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        // Obtém o caminho físico do arquivo, no XML de Tabelas
        return SistemaTabelas.getCaminho(tabela);
    }

    /**
     * Retorna o código da mensagem de erro de código inválido.
     */
    public String getCodigoMensagem() {
        return "MSG_VALORES_VALIDOS_INVALIDO";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_EFD_FINANCEIRA_PAISES;
    }

    /**
     * Retorna o código do pacote ao qual a tabela pertence.
     */
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_EFD_FINANCEIRA_PAISES.getPacote().getCod();
    }

    /**
     * Retorna o código do item de tabela.
     */
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_EFD_FINANCEIRA_PAISES.getCod();
    }

    @Override
    protected void preencherTabela(String nomeArquivo) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
       super.preencherTabela(nomeArquivo);
        // X5 is inserted after the file rows, with validity from 01010000 to 31129999, so it
        // applies to any date.
        try {
            IItemDataSourceComValidade item = new ItemTabelaEfdfinanceiraPaises();
            item.setCodigo("X5");
            item.setDescricao("Sem residência para fins tributários");
            item.setDtIni(UtilData.converterDataSped2Date("01010000"));
            item.setDtFin(UtilData.converterDataSped2Date("31129999"));
            this.getDao().inserirObjeto(item);
        } catch (ExcecaoBanco e) {
            // A database failure here is only printed; the file rows stay loaded without the X5
            // entry.
            e.printStackTrace();
        }
    }

}
