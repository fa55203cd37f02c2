/*
 * Global validation rule that counts J930 records by COD_ASSIN twice: once with the code equal to
 * 900 and once with it different. Both counts use one filter object whose comparator is switched
 * between the two queries. If either count is zero, the first record of the validated type is
 * fetched and one error is raised on it. getInconsistencia picks J930 or J900 as the message
 * reference, and a persistence failure is only logged, so no error is reported.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraObrigatorioAssinContador extends RegraGlobal{

    public RegraObrigatorioAssinContador() {
        super();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        try {
            List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
            // The same filter instance serves both counts: the second query sees it only after
            // setComparador, so the list must keep this object and not be rebuilt in between.
            FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("COD_ASSIN", "900",EnumComparadores.IGUAL);
            filtros.add(filtro);
            long qtdIgual = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);
            filtro.setComparador(EnumComparadores.DIFERENTE);
            long qtdDiferente = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros);

            // Example: three J930 records coded 900 and no other code give qtdIgual 3 and
            // qtdDiferente 0, so the error is raised; one record of each kind passes.
            if (qtdIgual == 0 || qtdDiferente == 0){
                Registro registro = null;
                // An empty parameter list asks for the first record of the validated type with no
                // field condition; if there is none, nothing is reported.
                registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<ParametroCampoValor>());
                if (registro != null){
                    inconsistencias.add(getInconsistencia(registro));
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro){
        // Counts J930 records with a null filter list; the message refers to J930 when the count
        // is above zero and to J900 otherwise.
        long quantidadeRegistroJ930 = this.persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), null);
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_ASSIN_CONTADOR.name();
        return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, quantidadeRegistroJ930 > 0 ? "J930":"J900");
    }

    
    /**
     * Returns null, so this rule adds no extra field names to the message.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }

}
