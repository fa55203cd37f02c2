/*
 * Checks that a filled COD_CTA_REF exists in one of two reference tables picked by COD_PLAN_REF,
 * whose values 1 to 9 each map to a fixed pair of dynamic tables obtained from fabricaObjetos. The
 * code is looked up first without regard to validity dates and then with them, so an absent code
 * and a code that exists but is out of validity yield different messages. getInconsistencia turns
 * either case into an inconsistency on COD_CTA_REF, and lookup or parse failures are only logged,
 * leaving the list empty.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Validação local:
 * Se campo COD_CTA_REF estiver preenchido, ele deve conter
 * um valor válido da Tabela correspondente, com base no campo COD_PLAN_REF.
 *
 * Campo: COD_CTA_REF
 */
public class RegraCodCtaPadInvalido3001V1 extends RegraRegistro {

    /**
     * Se campo COD_CTA_REF estiver preenchido, ele deve conter um valor válido
     * da Tabela Referencial correspondente, com base no campo COD_PLAN_REF.
     *
     * @param registro
     * @return lista de inconsistencias encontradas
     * @throws ExcecaoValidacao
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        // pegando o conteudo dos campos
        String valor = registro.getCampo("COD_PLAN_REF").getValor().trim();
        String codCtaRef = registro.getCampo("COD_CTA_REF").getValor().trim();

        // se o campo COD_CTA_REF ou COD_PLAN_REF estiver vazio ou nulo, desconsidera a validacao
        if ((Campo.verificaVazio(valor)) || (Campo.verificaVazio(codCtaRef))) {
            return inconsistencias;
        }

        // Both tables must be assigned before the lookups below; every branch that does not assign
        // them returns first.
        TabelaExternaDinamicaRegistroBalanco ds1 = null, ds2 = null;
        Integer codPlanRef;
        try {
            // Integer.valueOf rejects text such as "A" or "1.0" with NumberFormatException, caught
            // below, so such a record yields no inconsistency.
            codPlanRef = Integer.valueOf(valor);
            //obterTabelaConta
            if (codPlanRef == 1) {
                // Each code from 1 to 9 selects a pair of tables, and the account code may be
                // found in either member of the pair.
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_L100A");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_L300A");
            } else if (codPlanRef == 2) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_P100");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_P150");
            } else if (codPlanRef == 3) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_L100B");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_L300B");
            } else if (codPlanRef == 4) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_L100C");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_L300C");
            } else if (codPlanRef == 5) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U100A");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U150A");
            } else if (codPlanRef == 6) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U100B");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U150B");
            } else if (codPlanRef == 7) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U100C");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U150C");
            } else if (codPlanRef == 8) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U100D");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U150D");
            } else if (codPlanRef == 9) {
                ds1 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U100E");
                ds2 = (TabelaExternaDinamicaRegistroBalanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_U150E");
            } else {
                // Codes outside 1 to 9, such as 0 or 10, are not checked and produce no
                // inconsistency.
                return inconsistencias;
            }

            // Not-found is reported only when the code is missing from both tables; if it is found
            // in either, the check moves on to validity dates.
            if (!ds1.existeSemVerificarDataValida(codCtaRef) && !ds2.existeSemVerificarDataValida(codCtaRef)) {
                inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_NAO_EXISTE_COD_CTA_PAD.name(), codPlanRef.toString()));
            } else {
                // The date-aware lookup likewise has to fail in both tables, so a code valid in
                // just one of them passes.
                if ((!ds1.existeVerificandoDataValida(codCtaRef) && !ds2.existeVerificandoDataValida(codCtaRef))) {
                    inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_VALIDADE_COD_CTA_PAD.name(), codPlanRef.toString()));
                }
            }

        } catch (ExcecaoAcessoPersistencia | NumberFormatException e) {
            // A persistence failure or a non-numeric COD_PLAN_REF is logged at SEVERE and not
            // rethrown; since adds happen only after a lookup completes, the record then returns
            // an empty list.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    /**
     * Chooses severity by the code passed in: only "30" gives an error and anything else a warning
     * (advertência). validarRegistro passes COD_PLAN_REF as 1 to 9, so its results here are
     * warnings.
     */
    public Inconsistencia getInconsistencia(Registro registro, String idMsg, String codEntRef) {
        Campo campo = registro.getCampo("COD_CTA_REF");
        if (!codEntRef.equals("30")) {
            return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
        } else {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
