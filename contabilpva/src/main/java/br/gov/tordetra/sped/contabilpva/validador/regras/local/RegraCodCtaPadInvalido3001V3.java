/*
 * Checks that a filled COD_CTA_REF exists in the reference table chosen by COD_PLAN_REF (1 to 9)
 * and is valid on at least one of two dates taken from DT_FIN of record 0000. validarRegistro
 * loads record 0000 and the table, builds the year-end dates through converteData, and reports
 * either a missing code or an out-of-validity code through getInconsistencia. Lookup and parse
 * failures are logged and the record gets no inconsistency.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilDataInfra;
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
public class RegraCodCtaPadInvalido3001V3 extends RegraRegistro {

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
        Integer codPlanRef;

        try {
            codPlanRef = Integer.valueOf(valor);
            // Record 0000 is loaded before the range check, so it is fetched even for codes that
            // are then skipped.
            Registro registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
            if (codPlanRef > 9 || codPlanRef < 1) {
                return inconsistencias;
            }

            // The table object is held locally and pointed at the plan given by COD_PLAN_REF
            // before any lookup.
            TabelasContasReferenciais ds = (TabelasContasReferenciais) fabricaObjetos.getInstancia(TabelasContasReferenciais.class);
            ds.setDaoEspecifico(codPlanRef);

            Integer ano = UtilDataInfra.pegaAno(registro0000.getCampo("DT_FIN").getValor());
            Date dtFin = converteData(ano);
            // Example: a DT_FIN in 2020 gives 31/12/2020 and 31/12/2019, while a DT_FIN in 2014
            // gives 31/12/2014 for both, because converteData raises years below 2014.
            Date dtFinSit = converteData(ano -1);

            IItemDataSourceComValidade item = ds.pesquisaItem(codCtaRef, null);
            if (item == null) {
                inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_NAO_EXISTE_COD_CTA_PAD.name(), codPlanRef.toString()));
            } else if (!ds.existeVerificandoDataValida(codCtaRef, new Date(dtFin.getTime())) && !ds.existeVerificandoDataValida(codCtaRef, new Date(dtFinSit.getTime()))) {
                inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_VALIDADE_COD_CTA_PAD.name(), codPlanRef.toString()));
            }
        } catch (ExcecaoAcessoPersistencia | NumberFormatException | ExcecaoLeituraTabelaExterna e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    private Date converteData(Integer ano) {
        // Years before 2014 are raised to 2014, so an input of 2013 becomes 31/12/2014.
        ano = ano < 2014 ? 2014 : ano;
        return UtilData.converterDataSped2Date("3112" + ano);
    }

    public Inconsistencia getInconsistencia(Registro registro, String idMsg, String codEntRef) {
        Campo campo = registro.getCampo("COD_CTA_REF");
        // validarRegistro passes COD_PLAN_REF values 1 to 9 here, so its calls give warnings; only
        // "30" would give an error.
        if (!codEntRef.equals("30")) {
            return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
        } else {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return new String[0];
    }
}
