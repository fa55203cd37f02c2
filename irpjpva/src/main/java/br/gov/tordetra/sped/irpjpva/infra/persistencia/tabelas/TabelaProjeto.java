/*
 * Provides the single shared TabelaExterna for the TABELA_PROJETO table, built lazily from the DAO
 * that PersistenciaPVA's table factory supplies. Its main logic is
 * getProjetosPorBeneficioFiscalParaX280, which takes the full item list from the inherited
 * getListaItens and keeps only the items whose codigo is allowed for a given numeric benefit code.
 * The remaining methods report the message key, and the package code, table code and resource
 * path, all derived from one enum constant.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe implementa um Singleton pois representa o conteudo total de uma tabela externa.
 *
 */
public class TabelaProjeto extends TabelaExterna {

    private static TabelaProjeto singleton;

    /**
     * Synchronized lazy creation; a constructor exception leaves the field null, so a later call
     * retries.
     */
    public static synchronized TabelaProjeto getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaProjeto();
        }
        return singleton;
    }

    private TabelaProjeto() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoProjeto());
    }

    public String getNomeRecursoDataSource() {
       Tabela t = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(t);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_PROJETO";
    }

    /**
     * Returns the items whose codigo is in the fixed set chosen by strCodBenFiscal, in the order
     * that getListaItens gives them. Every handled code admits "99". Values with no case, such as
     * 11 or 98, give an empty list.
     */
    public List<IItemDataSourceComValidade> getProjetosPorBeneficioFiscalParaX280(String strCodBenFiscal) throws ExcecaoAcessoPersistencia {
        // recupera lista completa de itens
        List<IItemDataSourceComValidade> listaItens = this.getListaItens();
        // cria lista projetos
        List<IItemDataSourceComValidade> projetos = new ArrayList<>();
        
        // iteracao de busca
        for (IItemDataSourceComValidade item : listaItens) {
            // Parsed on every iteration, so with no items nothing is parsed at all; otherwise a
            // non-numeric string makes Integer.parseInt throw NumberFormatException. Because the
            // value is parsed as a number, "05" selects case 5, and a string for which
            // Campo.verificaVazio returns true selects case 0.
            int codBenFiscal = Campo.verificaVazio(strCodBenFiscal) ? 0 : Integer.parseInt(strCodBenFiscal);
            // Example: with strCodBenFiscal "5" and items coded "01", "03", "05" and "99", the
            // result holds "03", "05" and "99", and "01" is dropped.
            switch(codBenFiscal){
                case 0:
                    if ("99".equals(item.getCodigo())) {
                        projetos.add(item);
                    }
                    break;
                case 1:
                    if (("01".equals(item.getCodigo()))
                            || ("02".equals(item.getCodigo()))
                            || ("03".equals(item.getCodigo()))
                            || ("04".equals(item.getCodigo()))
                            || ("06".equals(item.getCodigo()))
                            || ("08".equals(item.getCodigo()))
                            || ("09".equals(item.getCodigo()))
                            || ("10".equals(item.getCodigo()))
                            || ("11".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                case 2:
                    if (("07".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                case 3:
                    if (("01".equals(item.getCodigo()))
                            || ("02".equals(item.getCodigo()))
                            || ("03".equals(item.getCodigo()))
                            || ("04".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                case 4:
                    if (("01".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                case 5:
                    if (("03".equals(item.getCodigo()))
                            || ("05".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                case 6:
                    if (("03".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                case 7:
                    if (("01".equals(item.getCodigo()))
                            || ("02".equals(item.getCodigo()))
                            || ("03".equals(item.getCodigo()))
                            || ("04".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                case 8:
                    if (("05".equals(item.getCodigo()))
                            || ("99".equals(item.getCodigo()))) {
                        projetos.add(item);
                    }
                    break;
                // Codes 9, 10 and 99 share the same rule as 0 and keep only items coded "99".
                case 9:
                case 10:
                case 99:
                    if ("99".equals(item.getCodigo())) {
                        projetos.add(item);
                    }
                    break;
                // Any other parsed value matches nothing, so that item is not added.
                default:
                    break;
            }
        }

        return projetos;
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_PROJETO;
    }

    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_PROJETO.getPacote().getCod();
    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_PROJETO.getCod();
    }

}
