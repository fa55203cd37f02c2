/*
 * Applies the CSLL-required check only when the layout descriptor chosen for the bookkeeping has
 * an id of 2000 or above. It rebuilds an Escrituracao from record 0000 in the session and picks
 * the descriptor by its final date. It then hands the field and record to the
 * REGRA_CSLL_OBRIGATORIO instance from the object factory and returns that result unchanged.
 * Without record 0000 in the session the rule passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Calendar;
import java.util.Map;

public class RegraCsllObrigatorioCriar implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

    @Inject
    private SessaoVep sessao;
    @Inject
    private IPersistencia persistencia;
    @Inject
    private DescritorEscrituracao descritor;
    @Inject
    private FabricaObjetosVep fabricaObjetos;

    @Override
    public Resultado validar(Campo campo, Registro registro) {

        Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        if (reg0000 != null) {
            String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
            String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();

            // The Escrituracao is filled only so that isSituacaoEspecial and getDataFinal can
            // drive the descriptor choice; SIT_ESPECIAL must hold an integer for Integer.valueOf
            // to accept it.
            Escrituracao escrituracao = new Escrituracao();
            escrituracao.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
            escrituracao.setSitEspecial(Integer.valueOf(sitEspecial));

            EnumXmlDescritorEscrituracao xmlDescritor = null;

            // For a special situation the lookup uses the final date moved back one year, so a
            // final date in year N selects the descriptor for year N-1; otherwise the final date
            // is used as is.
            if (escrituracao.isSituacaoEspecial()) {
                Calendar c = Calendar.getInstance();
                c.setTime(escrituracao.getDataFinal());
                c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
                xmlDescritor = EnumXmlDescritorEscrituracao.get(c.getTime());
            } else {
                xmlDescritor = EnumXmlDescritorEscrituracao.get(escrituracao.getDataFinal());
            }

            // With no descriptor, or one whose id is below 2000, the CSLL rule does not apply and
            // the field passes.
            if( xmlDescritor == null || xmlDescritor.getIdDescritor().intValue() < 2000 ){
                return new Sucesso();
            }

            // The delegate is obtained from the object factory by id, and the cast requires that
            // id to yield a RegraCsllObrigatorio.
            RegraCsllObrigatorio regra = (RegraCsllObrigatorio)fabricaObjetos.getInstanciaPorId("REGRA_CSLL_OBRIGATORIO");
            return regra.validar(campo, registro);
        }

        return new Sucesso();
    }

    /**
     * Takes no parameters; the rule has nothing to configure.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }
}
