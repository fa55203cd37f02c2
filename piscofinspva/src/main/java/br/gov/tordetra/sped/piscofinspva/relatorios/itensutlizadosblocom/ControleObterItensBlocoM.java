/*
 * Builds SQL text that picks the rows of one register, with its key columns and those of its
 * ancestors, for a given establishment, and sorts them by whether the item selects that
 * ApuracaoContribuicao7003V1 and ApuracaoCredito7003V1 return for their codes match them.
 * obterSqlInicio writes the SELECT, the joins up to the level-2 ancestor, the CNPJ filter and the
 * opening of a LEFT JOIN; obterSqlItens adds one item select per code joined by UNION;
 * obterSqlFinal closes the join and keeps matched or unmatched rows. The public buscar methods
 * combine these pieces for PIS, COFINS or both and run the result through the persistence layer.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao.ApuracaoContribuicao7003V1;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito.ApuracaoCredito7003V1;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ControleObterItensBlocoM {

    private static final String PIS = "PIS";

    private static final String COFINS = "COFINS";

    protected IPersistencia persistencia;

    /**
     * Fallback key field names for the selected register. obterSqlInicio overwrites it whenever
     * the metadata carries a key, and that value then remains for later calls on this instance, so
     * setChave matters only for registers whose metadata has none.
     */
    private String[] chave;

    public void setChave(String[] chave) {
        this.chave = chave;
    }

    public ControleObterItensBlocoM(IPersistencia persistenciaEscrituracao) {
        this.persistencia = persistenciaEscrituracao;
    }

    public IIteradorRegistro buscarNotasItensPisCofins(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = obterSqlItensPisCofins(nomeReg, isUtilizados, cnpjEstabelecimento, descritor);
        return obterIteradorRegistro(nomeReg, descritor, sb);
    }

    /**
     * The PIS contribution and credit parts are joined by UNION ALL, so an ID that qualifies in
     * both comes back twice.
     */
    public IIteradorRegistro buscarNotasItensPis(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = obterSqlItensPis(nomeReg, isUtilizados, cnpjEstabelecimento, descritor);
        return obterIteradorRegistro(nomeReg, descritor, sb);
    }

    public IIteradorRegistro buscarNotasItensCofins(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = obterSqlItensCofins(nomeReg, isUtilizados, cnpjEstabelecimento, descritor);
        return obterIteradorRegistro(nomeReg, descritor, sb);
    }

    /**
     * Passes the finished SQL as the value of a parameter named QUERY, together with the
     * register's metadata and the QUERY query name, and also prints it to standard output.
     */
    private IIteradorRegistro obterIteradorRegistro(String nomeReg, DescritorEscrituracao descritor, StringBuilder sb) throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("QUERY", sb.toString()));
        System.out.println(sb.toString());
        return persistencia.getRegistroDAO().executarPesquisa(descritor.getMetadadosRegistro(nomeReg), EnumQueries.QUERY.name(),
                parametros);
    }

    /**
     * Stacks four parts, PIS and COFINS each for contribution and credit, and counts rows per ID.
     * When used, an ID matched by any part is kept; when not used, it is kept only if all four
     * parts return it as unmatched. For example, an ID matched only by the PIS credit selects is
     * returned as unmatched by three parts, so COUNT is 3 and it is left out.
     */
    protected StringBuilder obterSqlItensPisCofins(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = new StringBuilder("SELECT * FROM (");

        sb.append(obterSqlItensPis(nomeReg, isUtilizados, cnpjEstabelecimento, descritor));
        sb.append(" UNION ALL ");
        sb.append(obterSqlItensCofins(nomeReg, isUtilizados, cnpjEstabelecimento, descritor));
        sb.append(") AS COMPLETO ");

        sb.append("GROUP BY ID ");

        sb.append("HAVING COUNT(*) ");
        sb.append(isUtilizados ? " > 0" : " = 4");
        return sb;
    }

    /**
     * Unlike obterSqlItensPisCofins, this puts all four code families inside a single LEFT JOIN,
     * so one join and one NULL test decide for all four together.
     */
    protected StringBuilder obterSqlItensPisCofinsGeral(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = new StringBuilder();
        sb.append(obterSqlItensGeral(nomeReg, isUtilizados, cnpjEstabelecimento, descritor));
        return sb;
    }

    protected StringBuilder obterSqlItensPis(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = new StringBuilder();
        sb.append(obterSqlItensContribuicao(nomeReg, true, isUtilizados, cnpjEstabelecimento, descritor));
        sb.append(" UNION ALL ");
        sb.append(obterSqlItensCredito(nomeReg, true, isUtilizados, cnpjEstabelecimento, descritor));
        return sb;
    }

    protected StringBuilder obterSqlItensCofins(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = new StringBuilder();
        sb.append(obterSqlItensContribuicao(nomeReg, false, isUtilizados, cnpjEstabelecimento, descritor));
        sb.append(" UNION ALL ");
        sb.append(obterSqlItensCredito(nomeReg, false, isUtilizados, cnpjEstabelecimento, descritor));
        return sb;
    }

    protected StringBuilder obterSqlItensContribuicao(String nomeReg, boolean isPis, boolean isUtilizados, String cnpjEstabelecimento,
            DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia {
        return obterSqlItens(nomeReg, isPis, isUtilizados, true, cnpjEstabelecimento, descritor);
    }

    protected StringBuilder obterSqlItensCredito(String nomeReg, boolean isPis, boolean isUtilizados, String cnpjEstabelecimento,
            DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia {
        return obterSqlItens(nomeReg, isPis, isUtilizados, false, cnpjEstabelecimento, descritor);
    }

    /**
     * isPis chooses the PIS or COFINS selects and isContribuicao the code table; every code adds
     * one select narrowed to items whose REG starts with nomeReg, and the selects are joined by
     * UNION.
     */
    protected StringBuilder obterSqlItens(String nomeReg, boolean isPis, boolean isUtilizados, boolean isContribuicao, String cnpjEstabelecimento,
            DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia {
        StringBuilder sb = obterSqlInicio(nomeReg, cnpjEstabelecimento, descritor);

        Set<String> codigos = (isContribuicao) ? ApuracaoContribuicao7003V1.getInstance().getApuracao().keySet()
                : ApuracaoCredito7003V1.getInstance().getApuracao().keySet();
        for (String codigo : codigos) {
            String pisCofins = (isPis) ? PIS : COFINS;
            String selectItens = (isContribuicao) ? ApuracaoContribuicao7003V1.getInstance().getSelectIdItens(codigo, pisCofins, persistencia)
                    : ApuracaoCredito7003V1.getInstance().getSelectIdItens(codigo, pisCofins, persistencia);
            sb.append(selectItens);
            // Compares only the first four characters of each item's REG with nomeReg.
            sb.append(" AND SUBSTRING(ITENS.REG, 1, 4) = '");
            sb.append(nomeReg);
            sb.append("' UNION ");
        }

        obterSqlFinal(nomeReg, isUtilizados, sb);
        return sb;
    }

    protected StringBuilder obterSqlItensGeral(String nomeReg, boolean isUtilizados, String cnpjEstabelecimento, DescritorEscrituracao descritor)
            throws ExcecaoAcessoPersistencia {
        StringBuilder sb = obterSqlInicio(nomeReg, cnpjEstabelecimento, descritor);

        Set<String> codigos = ApuracaoContribuicao7003V1.getInstance().getApuracao().keySet();
        for (String codigo : codigos) {
            String selectItens = ApuracaoContribuicao7003V1.getInstance().getSelectIdItens(codigo, PIS, persistencia);
            sb.append(selectItens);
            sb.append(" AND SUBSTRING(ITENS.REG, 1, 4) = '");
            sb.append(nomeReg);
            sb.append("' UNION ");
        }

        codigos = ApuracaoContribuicao7003V1.getInstance().getApuracao().keySet();
        for (String codigo : codigos) {
            String selectItens = ApuracaoContribuicao7003V1.getInstance().getSelectIdItens(codigo, COFINS, persistencia);
            sb.append(selectItens);
            sb.append(" AND SUBSTRING(ITENS.REG, 1, 4) = '");
            sb.append(nomeReg);
            sb.append("' UNION ");
        }

        codigos = ApuracaoCredito7003V1.getInstance().getApuracao().keySet();
        for (String codigo : codigos) {
            String selectItens = ApuracaoCredito7003V1.getInstance().getSelectIdItens(codigo, PIS, persistencia);
            sb.append(selectItens);
            sb.append(" AND SUBSTRING(ITENS.REG, 1, 4) = '");
            sb.append(nomeReg);
            sb.append("' UNION ");
        }

        codigos = ApuracaoCredito7003V1.getInstance().getApuracao().keySet();
        for (String codigo : codigos) {
            String selectItens = ApuracaoCredito7003V1.getInstance().getSelectIdItens(codigo, COFINS, persistencia);
            sb.append(selectItens);
            sb.append(" AND SUBSTRING(ITENS.REG, 1, 4) = '");
            sb.append(nomeReg);
            sb.append("' UNION ");
        }

        obterSqlFinal(nomeReg, isUtilizados, sb);
        return sb;
    }

    /**
     * Deletes the last six characters, the trailing 'UNION ' left by the loop, so at least one
     * select must have been appended before this call.
     */
    protected void obterSqlFinal(String nomeReg, boolean isUtilizados, StringBuilder sb) {
        sb.delete(sb.length() - 6, sb.length());
        sb.append(") AS ITENS ON ");
        sb.append(nomeReg);
        sb.append(".ID = ITENS.ID WHERE ITENS.ID IS ");
        // Used gives WHERE ITENS.ID IS NOT NULL, keeping rows that some item select matched; not
        // used gives IS  NULL, keeping rows for which the LEFT JOIN found no match.
        sb.append((isUtilizados) ? "NOT" : "");
        sb.append(" NULL");
    }

    /**
     * Leaves the SQL open after LEFT JOIN ( so the caller can add the item selects and then call
     * obterSqlFinal.
     */
    protected StringBuilder obterSqlInicio(String nomeReg, String cnpjEstabelecimento, DescritorEscrituracao descritor) {
        StringBuilder sb = new StringBuilder("SELECT ");

        sb.append(nomeReg);
        sb.append(".ID, ");

        MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(nomeReg);

        if (metadadosRegistro.getChave() != null) {
            this.chave = metadadosRegistro.getChave();
        }

        for (String campoChave : this.chave) {
            sb.append(nomeReg); // Nome do registro
            sb.append("."); //$NON-NLS-1$
            sb.append(campoChave); // Nome do campo da chave
            sb.append(", ");
        }

        MetadadosRegistro metadadosRegistroPai;
        // Walks up the parents while the level is above 2, adding each parent's key columns
        // qualified by its ID. For a level-4 register this adds the level-3 parent's keys, then
        // the level-2 grandparent's, and stops there.
        for (; metadadosRegistro.getNivel() > 2; metadadosRegistro = metadadosRegistroPai) {

            metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
            for (String campoChave : metadadosRegistroPai.getChave()) {
                sb.append(metadadosRegistroPai.getId()); // Nome do registro
                sb.append("."); //$NON-NLS-1$
                sb.append(campoChave);
                sb.append(", ");
            }
        }

        // Drops the final comma and space; when there are no key columns, that is the one after
        // ID.
        sb.delete(sb.length() - 2, sb.length());

        sb.append(" FROM REG_");
        sb.append(nomeReg);
        sb.append(" AS ");
        sb.append(nomeReg);

        metadadosRegistro = descritor.getMetadadosRegistro(nomeReg);
        MetadadosRegistro metadadosRegistroPai1;
        String nomeRegFilho = nomeReg;

        // Repeats the same upward walk, now joining each parent on its ID equal to the child's
        // ID_PAI; nomeRegFilho ends as the level-2 ancestor, or as nomeReg itself when no join was
        // added.
        for (; metadadosRegistro.getNivel() > 2; metadadosRegistro = metadadosRegistroPai1) {
            metadadosRegistroPai1 = metadadosRegistro.getMetadadosRegistroPai();
            String nomeRegPai = metadadosRegistroPai1.getId();
            sb.append(" JOIN REG_");
            sb.append(nomeRegPai);
            sb.append(" AS ");
            sb.append(nomeRegPai);
            sb.append(" ON ");
            sb.append(nomeRegPai);
            sb.append(".ID = ");
            sb.append(nomeRegFilho);
            sb.append(".ID_PAI");
            nomeRegFilho = nomeRegPai;
        }

        // The CNPJ test is appended to the last join condition and applies to the row named by
        // nomeRegFilho.
        sb.append(" AND ");
        sb.append(nomeRegFilho);
        // A null CNPJ is written as the text null, so the filter compares with 'null'.
        sb.append(".CNPJ = '");
        // Aspas simples duplicadas para nao encerrar o literal SQL
        sb.append(cnpjEstabelecimento == null ? null : cnpjEstabelecimento.replace("'", "''"));
        sb.append("' LEFT JOIN (");
        return sb;
    }

}
