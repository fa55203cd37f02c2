/*
 * Compares an E child record with a K child record, once all records are read, by a stored query
 * that returns COD_CTA/COD_CCUS pairs to report. Each concrete subclass passes the two child
 * record ids and a reference label to the constructor, and supplies a rule id and a message.
 * validarRegistro runs getQuery with the parameters from getParametros. For each returned row it
 * adds a warning on COD_CCUS and writes a 9100 occurrence. V2 swaps the query and extends the
 * parameter list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Regra para compatibilizar os saldos de contas analiticas e centros de custos
 * no Bloco E e K.
 */

public abstract class RegraCompatibilidadeE155E355K155K355 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {
    protected static final Logger LOG = LoggerFactory.getLogger(RegraCompatibilidadeE155E355K155K355.class);

    /**
     * Parameter names used by the query; their values are fixed per subclass at construction.
     */
    protected static final String CHAVE_REG_E_FILHO = "REG_E_FILHO";
    protected static final String CHAVE_REG_K_FILHO = "REG_K_FILHO";
    protected final String VALOR_REG_E_FILHO;
    protected final String VALOR_REG_K_FILHO;
    /**
     * Passed as the third argument of every warning message, after COD_CTA and COD_CCUS.
     */
    protected final String MSG_VALIDADOR_REGISTRO_REF;

    public RegraCompatibilidadeE155E355K155K355(String valorRegEFilho, String valorRegKFilho, String msgValidadorRegistroRef) {
        super();
        VALOR_REG_E_FILHO = valorRegEFilho;
        VALOR_REG_K_FILHO = valorRegKFilho;
        MSG_VALIDADOR_REGISTRO_REF = msgValidadorRegistroRef;
    }

    /**
     * Each row from the query is one pair to report. A persistence failure is logged and printed,
     * and the warnings collected before it are returned.
     */
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), getParametros());
            // The guard avoids building the debug strings when debug logging is off.
            if (LOG.isDebugEnabled())
                LOG.debug("Inconsistência encontrada?: " + iterador.hasNext());
            for (Registro registro : iterador) {
                String codCta = registro.getCampo("COD_CTA").getValor();
                String codCcus = registro.getCampo("COD_CCUS").getValor();
                
                if (LOG.isDebugEnabled())
                    LOG.debug(String.format("Inconsistência COD_CTA/CCUS %s/%s: ", codCta, codCcus));
                
                Campo campo = registro.getCampo("COD_CCUS");
                inconsistencias.add(criarInconsistencia(registro, campo));
                Registro9100Builder builder = new Registro9100Builder(descritor,registro);
                // getId, not getNomeRegra, names the rule in the 9100 occurrence.
                builder.addCampo(campo).addMensagemRegra(getMensagemInconsistencia().name(), null).addNomeRegra(getId()).build(sessao, controleOcorrencia);
            }
            iterador.fechar();
            
        } catch (ExcecaoAcessoPersistencia e) {
            LOG.error(e.getMessage());
            e.printStackTrace();
        }
        return inconsistencias;
    }

    
    protected String getQuery() {
        return EnumQueries.REGRA_COMPATIBILIDADE_E155E355_K155K355.toString();
    }

    /**
     * Returns a new mutable list on each call, and V2 relies on this when it appends its own
     * parameters.
     */
    protected List<ParametroCampoValor> getParametros() {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(2);
        parametros.add(new ParametroCampoValor(CHAVE_REG_E_FILHO, VALOR_REG_E_FILHO));
        parametros.add(new ParametroCampoValor(CHAVE_REG_K_FILHO, VALOR_REG_K_FILHO));
        return parametros;
    }

    /**
     * Rule name stored in each 9100 occurrence.
     */
    protected abstract String getId();
    
    /**
     * Not used in this class; V2 sends it to the query as ID_REGRA.
     */
    protected abstract String getNomeRegra();

    protected abstract MensagensValidador getMensagemInconsistencia();
    
    /**
     * The message arguments are COD_CTA, COD_CCUS and the reference label, in that order, and the
     * expected value is empty.
     */
    private Inconsistencia criarInconsistencia(Registro registro, Campo campo) {
        return FabricaInconsistencia.getSingleton().getAdvertencia(getMensagemInconsistencia().name(), registro, campo, "", 
                                                                   Arrays.asList(registro.getCampo("COD_CTA").getValor(),
                                                                                 registro.getCampo("COD_CCUS").getValor(),
                                                                                 MSG_VALIDADOR_REGISTRO_REF));
    }

}
