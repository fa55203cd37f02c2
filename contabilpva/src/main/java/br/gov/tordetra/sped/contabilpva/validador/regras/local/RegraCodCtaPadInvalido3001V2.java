/*
 * Checks that a filled COD_CTA_REF exists in the reference table chosen by COD_PLAN_REF (1 to 9)
 * and is valid, with a special-situation rule driven by record 0000. validarRegistro looks the
 * code up once, then verificaSituacaoEspecial reads IND_SIT_ESP and, for values 1 to 4, tests
 * validity at 31 December of the year before DT_FIN. The table and the special-situation flag are
 * kept in instance fields that each call overwrites before reading, so the methods must run in
 * that order within one validation.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciais;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.sql.Date;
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
public class RegraCodCtaPadInvalido3001V2 extends RegraRegistro {

    /**
     * Set by validarRegistro for the current plan before verificaSituacaoEspecial uses it.
     */
    private TabelasContasReferenciais ds = null;
    /**
     * Written by verificaSituacaoEspecial and read right after it in the same else-if chain of
     * validarRegistro.
     */
    private boolean isSituacaoEspecial = false;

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

        try {
            Integer codPlanRef = Integer.valueOf(valor);
            // Out-of-range codes, such as 0 or 10, skip the check with no inconsistency.
            if (codPlanRef > 9 || codPlanRef < 1) {
                return inconsistencias;
            }
            ds = (TabelasContasReferenciais) fabricaObjetos.getInstancia(TabelasContasReferenciais.class);
            ds.setDaoEspecifico(codPlanRef);

            // A null item means the code is absent from the table, whatever the dates.
            IItemDataSourceComValidade item = ds.pesquisaItem(codCtaRef, null);
            if (item == null) {
                inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_NAO_EXISTE_COD_CTA_PAD.name(), codPlanRef.toString()));
            } else if (verificaSituacaoEspecial(codCtaRef)) {
                inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_VALIDADE_COD_CTA_PAD.name(), codPlanRef.toString()));
            } else if (!isSituacaoEspecial && !ds.existeVerificandoDataValida(item)) {
                inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_VALIDADE_COD_CTA_PAD.name(), codPlanRef.toString()));
            }
        } catch (ExcecaoAcessoPersistencia | NumberFormatException | ExcecaoLeituraTabelaExterna e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    private boolean verificaSituacaoEspecial(String codCtaRef) throws ExcecaoAcessoPersistencia {
        String codSit = "";

        Registro registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
        // DT_FIN is read in ddmmyyyy form: "31122020" gives year 2020, minus one, so dtFin is
        // 31/12/2019.
        Date dtFin = UtilData.converterDataSped2Date("3112" + (Integer.parseInt(registro0000.getCampo("DT_FIN").getValor().substring(4)) - 1));
        codSit = registro0000.getCampo("IND_SIT_ESP").getValor();

        // Only a single digit from 1 to 4 counts as a special situation; an empty value or "5"
        // clears the flag and returns false.
        if (codSit.matches("[1-4]")) {
            isSituacaoEspecial = true;
            return !ds.existeVerificandoDataValida(codCtaRef, dtFin);
        } else {
            isSituacaoEspecial = false;
            return false;
        }
    }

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
