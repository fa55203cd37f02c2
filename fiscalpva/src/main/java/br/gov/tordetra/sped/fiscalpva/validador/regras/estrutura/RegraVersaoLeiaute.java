/*
 * Checks that a record's COD_VER matches the layout version valid on its DT_FIN date.
 * validarRegistro first calls parse to copy both field values into instance fields. It then either
 * reports an empty version, or looks up the valid version through the VERSAO_LEIAUTE object and
 * compares codes. getInconsistencia builds the error on the COD_VER field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.VersaoLeiaute;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraVersaoLeiaute extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
    private String campoCodVer = "COD_VER";
    private String campoDtFin = "DT_FIN";

    /**
     * Hold the values of the record most recently passed to parse; validarRegistro reads them only
     * after parse has filled them.
     */
    private String codVer;
    private String dtFin;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        String valorEsperado = null;
        // An empty COD_VER yields one inconsistency here with no expected value, and the
        // comparison below is skipped.
        if (Campo.verificaVazio(codVer)) {
            inconsistencias.add(getInconsistencia(registro, valorEsperado));
            return inconsistencias;
        }
        
        // Versao de leiaute valida na data final da escrituracao
        VersaoLeiaute por = (VersaoLeiaute) fabricaObjetos.getInstanciaPorId("VERSAO_LEIAUTE");
        // DT_FIN is converted from its SPED text form to a Date before the lookup, so the version
        // chosen depends on the period's final date.
        IItemDataSourceComValidade vl = por.getVersaoLeiauteValida(UtilData.converterDataSped2Date(dtFin));
        
        if (vl != null) {
            valorEsperado = vl.getCodigo();
        }
        // When no version is valid for the date, valorEsperado stays null and equals returns
        // false, so the error is reported with no expected value; e.g. COD_VER 015 against a valid
        // code 016 yields one error carrying 016.
        if (!codVer.equals(valorEsperado)) {
            inconsistencias.add(getInconsistencia(registro, valorEsperado));
        }
        
        return inconsistencias;
    }

    private void parse(Registro registro) {
        codVer = registro.getCampo(campoCodVer).getValor();
        dtFin = registro.getCampo(campoDtFin).getValor();        
    }

	@Override
    public Inconsistencia getInconsistencia(Registro registro, String valorEsperado) {
        String idMsg = MensagensValidador.MSG_VERSAO_LEIAUTE.name();
        Campo campo = registro.getCampo(campoCodVer);
        return FabricaInconsistencia.getSingleton()
                .getErro(idMsg, registro, campo, valorEsperado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
