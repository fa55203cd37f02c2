package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaContasRefAbstrata;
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
 * Validação local: Se campo COD_CTA_REF estiver preenchido, ele deve conter
 * um valor válido da Tabela Referencial correspondente, com base no campo
 * COD_ENT_REF.
 *
 * Campo: COD_CTA_REF
 */
public class RegraCodCtaPadInvalido extends RegraRegistro {

    /**
     * Se campo COD_CTA_REF estiver preenchido, ele deve conter um valor válido
     * da Tabela Referencial correspondente, com base no campo COD_ENT_REF.
     *
     * @param registro
     * @return lista de inconsistencias encontradas
     * @throws ExcecaoValidacao
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        // pegando o conteudo dos campos
        String codEntRef = registro.getCampo("COD_ENT_REF").getValor();
        String codCtaRef = registro.getCampo("COD_CTA_REF").getValor();

        // se o campo COD_CTA_REF ou COD_ENT_REF estiver vazio ou nulo, desconsidera a validacao
        if ((Campo.verificaVazio(codEntRef)) || (Campo.verificaVazio(codCtaRef))) {
            return inconsistencias;
        }

        // Only entity codes 10, 20 and 30 select a table; any other COD_ENT_REF returns with no
        // inconsistency.
        TabelaContasRefAbstrata ds = null;
        // obterTabelaConta
        // 10 - Secretaria da Receita Federal do Brasil
        // 20 - Banco Central do Brasil
        // 30 - Tribunal Superior Eleitoral
        if (codEntRef.equals("10")) {
            ds = (TabelaContasRefAbstrata) fabricaObjetos.getInstanciaPorId("TABELA_CONTAS_REF_SRF");
        } else if (codEntRef.equals("20")) {
            ds = (TabelaContasRefAbstrata) fabricaObjetos.getInstanciaPorId("TABELA_CONTAS_REF_BACEN");
        } else if (codEntRef.equals("30")) {
            ds = (TabelaContasRefAbstrata) fabricaObjetos.getInstanciaPorId("TABELA_CONTAS_REF_TSE");
        } else {
            return inconsistencias;
        }
        try {
            // Existence is checked first, ignoring validity dates; the date-bounded check runs
            // only when the code exists, so each record gets at most one of the two messages.
            if (!ds.existeSemVerificarDataValida(codCtaRef)) {
                inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_NAO_EXISTE_COD_CTA_PAD.name(), codEntRef));
            } else {
                if (!ds.existeVerificandoDataValida(codCtaRef)) {
                    inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_VALIDADE_COD_CTA_PAD.name(), codEntRef));
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    /**
     * For entity 30 the result is an error; for any other entity it is only a warning.
     */
    public Inconsistencia getInconsistencia(Registro registro, String idMsg, String codEntRef) {
        Campo campo = registro.getCampo("COD_CTA_REF");
        if (!codEntRef.equals("30")) {
            return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
        } else {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
    }

    /**
     * Returns null rather than an empty array.
     */
    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
