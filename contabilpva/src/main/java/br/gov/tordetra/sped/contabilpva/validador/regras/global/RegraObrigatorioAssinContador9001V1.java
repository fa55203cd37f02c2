/*
 * Variant of the signer rule that applies only when J900 records exist; with none, it returns an
 * empty list at once. Otherwise it counts J930 records with COD_ASSIN 900. It then counts again
 * with four filters: the first switched to DIFERENTE for 900, plus new DIFERENTE filters for 910,
 * 920 and 940. If either count is zero, one error is raised on the first record of the validated
 * type through the inherited getInconsistencia.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraObrigatorioAssinContador9001V1 extends RegraObrigatorioAssinContador {

    /**
     * Field name shared by every filter this rule builds.
     */
    private static final String COD_ASSIN = "COD_ASSIN";

    public RegraObrigatorioAssinContador9001V1() {
        super();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        try {
            // Single-argument count over all J900 records; this guard runs before any J930 query,
            // so an escrituração with no J900 produces no error from this rule.
            long qtdJ900 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J900"));
            if (qtdJ900 == 0){
                return inconsistencias;
            }
            List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
            FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(COD_ASSIN, "900",EnumComparadores.IGUAL);
            filtros.add(filtro);
            long qtdIgual = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);
            // The mutated filter stays in the list after the reassignment below and joins the
            // three filters added next in the second count.
            filtro.setComparador(EnumComparadores.DIFERENTE);
            filtro = new FiltroCampoValorComparador(COD_ASSIN, "910",EnumComparadores.DIFERENTE);
            filtros.add(filtro);
            filtro = new FiltroCampoValorComparador(COD_ASSIN, "920",EnumComparadores.DIFERENTE);
            filtros.add(filtro);
            filtro = new FiltroCampoValorComparador(COD_ASSIN, "940",EnumComparadores.DIFERENTE);
            filtros.add(filtro);
            long qtdDiferente = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);
            
            // Example: with J900 present and no J930 coded 900, qtdIgual is 0 and the error is
            // raised whatever the second count gives.
            if (qtdIgual == 0 || qtdDiferente == 0){
                Registro registro = null;
                registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<ParametroCampoValor>());
                if (registro != null){
                    inconsistencias.add(getInconsistencia(registro));
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            // Failures are only logged; the returned list is then empty, because adding the error
            // is the last step.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }
}
