package br.gov.tordetra.sped.piscofinspva.relatorios.creditosacumulados;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.sped.piscofinspva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * classe para tratar as requisições do bloco I do SPED - Crédito Acumulado de Períodos Anteriores
 */
public class ControleRelatorioCreditoAcumuladoPeriodosAnteriores {

    private IPersistencia persistencia;
    private IControleGerarRelatorio controleGerarRelatorio;
    private TreeSet<String> periodosApuracaoCredito;
    private TreeSet<String> indicadoresOrigemCredito;
    private TreeSet<String> cnpjsCedentesCredito;
    private DescritorEscrituracao descritor;

    /**
     * Loads the choice lists at once; descritor is assigned before recuperarDados because that
     * method reads it.
     */
    public ControleRelatorioCreditoAcumuladoPeriodosAnteriores(IPersistencia persistencia, IControleGerarRelatorio controleGerarRelatorio, DescritorEscrituracao descritor) {
        this.persistencia = persistencia;
        this.controleGerarRelatorio = controleGerarRelatorio;
        this.descritor = descritor;
        recuperarDados();
    }

    /**
     * Rebuilds all three sets from scratch, seeds them, then scans records 1100 and then 1500. A
     * persistence or corrupt-record error is handed to TratadorExcecao rather than rethrown, and
     * the sets keep whatever was added so far. A failure on 1100 also skips 1500.
     */
    private void recuperarDados() {
        indicadoresOrigemCredito = new TreeSet<String>();
        periodosApuracaoCredito = new TreeSet<String>();
        cnpjsCedentesCredito = new TreeSet<String>();

        indicadoresOrigemCredito.add("");
        indicadoresOrigemCredito.add("TODOS");
        periodosApuracaoCredito.add("");
        cnpjsCedentesCredito.add("");
        try {
            IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(descritor.getMetadadosRegistro("1100"), new ArrayList<>());
            try {
                processarRegistros(registros);
            } finally {
                // Closed in finally so the iterator is released even when processing throws.
                registros.fechar();
            }

            // Values from 1500 go into the same sets, and repeats of 1100 values collapse because
            // these are sets.
            registros = persistencia.getRegistroDAO().selecionar(descritor.getMetadadosRegistro("1500"), new ArrayList<>());
            try {
                processarRegistros(registros);
            } finally {
                registros.fechar();
            }
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Adds each non-empty ORIG_CRED, PER_APU_CRED and CNPJ_SUC value. Values that
     * Campo.verificaVazio judges empty are skipped, so the seeded "" stays the only blank entry.
     */
    private void processarRegistros(IIteradorRegistro registros) {
        for (Registro r : registros) {
            if (!Campo.verificaVazio(r.getCampo("ORIG_CRED").getValor())) {
                indicadoresOrigemCredito.add(r.getCampo("ORIG_CRED").getValor());
            }

            if (!Campo.verificaVazio(r.getCampo("PER_APU_CRED").getValor())) {
                periodosApuracaoCredito.add(r.getCampo("PER_APU_CRED").getValor());
            }

            if (!Campo.verificaVazio(r.getCampo("CNPJ_SUC").getValor())) {
                cnpjsCedentesCredito.add(r.getCampo("CNPJ_SUC").getValor());
            }
        }
    }

    /**
     * Uses the given escrituracao's own descritor rather than the field and returns the 0140
     * iterator still open; closing it with fechar is left to the caller.
     */
    public IIteradorRegistro buscarEstabelecimentos(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
        return persistencia.getRegistroDAO().selecionar(escrituracao.getDescritor().getMetadadosRegistro("0140"), new ArrayList<>());
    }

    /**
     * Returns the live set rather than a copy, so changes made by a caller show up in later calls.
     */
    public TreeSet<String> getListaIndicadorOrigemCredito() {
        if (indicadoresOrigemCredito == null) {
            recuperarDados();
        }
        return indicadoresOrigemCredito;
    }

    public TreeSet<String> getPeriodosApuracaoCredito() {
        if (periodosApuracaoCredito == null) {
            recuperarDados();
        }
        return periodosApuracaoCredito;
    }

    public TreeSet<String> getCnpjsCedentesCredito() {
        if (cnpjsCedentesCredito == null) {
            recuperarDados();
        }
        return cnpjsCedentesCredito;
    }

    /**
     * Runs the report query once for 1100 and once for 1500 with the same filters, then folds both
     * results into one row per key.
     */
    public IRelatorio criarRelatorio(Escrituracao escrituracao, String cnpj, String periodo, List<String> listaOrigCred, List<String> listaCodCred) throws ExcecaoBanco {
        try {
            ParametroCabecalhoRodape parametroCabecalhoRodape = controleGerarRelatorio.getParametroCabecalhoRodape();
            parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CREDITO_ACUMULADO_PERIODOS_ANTERIORES.getTitulo().toUpperCase());
            ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
            parametros.adicionarSubRelatorio("subReport", EnumRelatorios.RELATORIO_CREDITO_ACUMULADO_PERIODOS_ANTERIORES.getRelatorio());

            IDaoCreditoAcumuladoPeriodosAnteriores dao = controleGerarRelatorio.getPersistencia().getFabricaDAORelatorios().getCreditoAcumuladoPeriodosAnteriores();

            List<CreditoAcumuladoPeriodosAnteriores> lista = CustomResultSet.getListDomainEnt(new CreditoAcumuladoPeriodosAnteriores(),
                    dao.getCreditoAcumuladoPeriodosAnteriores("1100", cnpj, periodo, listaOrigCred, listaCodCred));

            HashMap<String, CreditoAcumuladoPeriodosAnteriores> creditos = new HashMap<String, CreditoAcumuladoPeriodosAnteriores>();

            for (CreditoAcumuladoPeriodosAnteriores c : lista) {
                // The key joins period, origin, CNPJ and credit code. For example, period P,
                // origin 01, a null CNPJ and code 101 give "P|01|null|101", because %s prints null
                // as "null". Within the 1100 list, a later row with the same key replaces the
                // earlier one.
                String chave = String.format("%s|%s|%s|%s", c.getPerApuCred(), c.getOrigCred(), c.getCnpjSuc(), c.getCodCred());
                creditos.put(chave, c);
            }

            lista = CustomResultSet.getListDomainEnt(new CreditoAcumuladoPeriodosAnteriores(),
                    dao.getCreditoAcumuladoPeriodosAnteriores("1500", cnpj, periodo, listaOrigCred, listaCodCred));

            for (CreditoAcumuladoPeriodosAnteriores c : lista) {
                String chave = String.format("%s|%s|%s|%s", c.getPerApuCred(), c.getOrigCred(), c.getCnpjSuc(), c.getCodCred());

                // A key seen in both queries gets a new merged object, while keys found only in
                // 1500 are stored as they are.
                if (creditos.containsKey(chave)) {
                    creditos.put(chave, merge(creditos.get(chave), c));
                } else {
                    creditos.put(chave, c);
                }
            }

            // HashMap values have no defined order, so rows reach the data source unsorted.
            return new Relatorio(new DataSourceCreditoAcumuladoPeriodosAnteriores(new ArrayList<CreditoAcumuladoPeriodosAnteriores>(creditos.values())), EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio(),
                    parametros);
        } catch (SQLException | IllegalAccessException | InstantiationException e) {
            // SQL and reflection failures, including those thrown by merge, are printed and then
            // rethrown wrapped in ExcecaoBanco.
            e.printStackTrace();
            throw new ExcecaoBanco(e);
        }
    }

    /**
     * Builds a new instance of obj1's class through its no-argument constructor and fills each
     * field declared in that class, ignoring superclasses. For BigDecimal fields, null counts as
     * zero. The first value is kept when both are equal or when it is positive; otherwise the
     * second is taken if positive. So 0 and 150 give 150, and 80 and 150 give 80. When neither is
     * positive and they differ, as with -5 and -7, the field keeps the new instance's initial
     * value. Any other field takes the first non-null value.
     */
    private <T> T merge(T obj1, T obj2) throws IllegalAccessException, InstantiationException {
        Class<?> clazz = obj1.getClass();
        Object merged = clazz.newInstance();
        for (Field field : clazz.getDeclaredFields()) {
            // Needed because the entity's fields are private.
            field.setAccessible(true);

            Object valor1 = field.get(obj1);
            Object valor2 = field.get(obj2);

            if (field.getType().equals(BigDecimal.class)) {
                BigDecimal v1 = (BigDecimal) valor1;
                BigDecimal v2 = (BigDecimal) valor2;

                if (v1 == null) {
                    v1 = BigDecimal.ZERO;
                }

                if (v2 == null) {
                    v2 = BigDecimal.ZERO;
                }

                if ((v1.compareTo(v2) == 0) || (v1.compareTo(BigDecimal.ZERO) > 0)) {
                    field.set(merged, v1);
                } else if (v2.compareTo(BigDecimal.ZERO) > 0) {
                    field.set(merged, v2);
                }
            } else if (valor1 != null) {
                field.set(merged, valor1);
            } else if (valor2 != null) {
                field.set(merged, valor2);
            }
        }

        // The unchecked cast holds because merged was created from obj1's runtime class.
        return (T) merged;
    }
}
