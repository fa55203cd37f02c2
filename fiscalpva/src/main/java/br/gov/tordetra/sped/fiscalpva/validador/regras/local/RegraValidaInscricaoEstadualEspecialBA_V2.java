package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Regra de validacao de inscricao estadual. A UF e obtida do campo informado pela classe especializada;
 * quando esse campo traz um codigo de municipio, a sigla da UF e consultada na tabela UF_CODIGO_SIGLA.
 * A partir da sigla montamos o nome do validador de IE a ser usado.
 * Esta classe e abstrata e e especializada por RegraValidaInscricaoEstadualUfDest_V2 e RegraValidaInscricaoEstadualUfRem_V2
 **/

public abstract class RegraValidaInscricaoEstadualEspecialBA_V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private static final String PCT_VALIDADORES_CONTEUDO = "br.gov.tordetra.vepxml.validador.regras.campo";
    /**
     * Holds the value read from the UF or municipality field. After parse it holds the UF code, or
     * null when the table has no match. It is instance state and is overwritten on every record.
     */
    private String codMunUf;
    private String codInscricao;

    /*
     * Este metodo deve ser sobreescrito pela classe especializada
     */
    public abstract String getCampoIE();

    /*
     * Este metodo deve ser sobreescrito pela classe especializada
     */
    public abstract String getCampoCodMunUf();

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        // The list is empty unless the IE fails its UF validator. A record never yields more than
        // one inconsistency.
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // An empty UF or IE is not checked here. A null left by the table lookup in parse also
        // ends here, so an unknown municipality reports nothing.
        if (Campo.verificaVazio(codMunUf) || Campo.verificaVazio(codInscricao)) {
            return inconsistencias;
        }
        // This must come after the empty check, because getClassName calls equals on codMunUf. It
        // can append "_V2" to codMunUf.
        String className = getClassName(descritor);
        IValidadorCampoConteudo validador;
        try {
             // If no validator class exists for this UF, or the factory fails, the record passes
             // with no inconsistency.
             validador = (IValidadorCampoConteudo) fabricaObjetos.getInstancia(className);
        } catch(Exception e) {
            return inconsistencias;
        }
        // Any result other than Sucesso counts as one error on the IE field.
        Resultado resultado = validador.validar(registro.getCampo(getCampoIE()), registro);
        if (!(resultado instanceof Sucesso)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    /*
     * Define qual o nome do validador com base na Unidade Federativa (String codMunUf)
     * Retorna o nome da classe a ser instanciada pela fabrica de objetos
     * return String (ex.: br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEAC)
     */
    private String getClassName(DescritorEscrituracao descritor) {
        // IE de DF tem um validador proprio
       	if (codMunUf.equals("DF")) {
            // DF returns before the other rules, so it never gets a suffix or the shared
            // validator.
            return "br.gov.tordetra.sped.fiscalpva.validador.regras.local.RegraValidaIE_DF_2021_N07";
        }
    	// a partir de 7002, RS mudou validacao IE
        if (Integer.parseInt(descritor.getId()) >= 7002 && codMunUf.equals("RS"))
            codMunUf+="_V2";
        // ES, PB, PI, SC e SE compartilham o mesmo validador
        if (codMunUf.matches("ES|PB|PI|SC|SE")) {
            // matches needs the whole string to equal one code. "RS_V2" or "ESX" do not match, so
            // the RS suffix above cannot reach this branch.
            return PCT_VALIDADORES_CONTEUDO+".RegraValidaIeEsPbPiScSe";
        }
        
        // Example: "BA" gives br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEBA. Id 7002
        // or higher with "RS" gives RegraValidaIERS_V2.
        return PCT_VALIDADORES_CONTEUDO+".RegraValidaIE" + codMunUf;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_IE.name();
        Campo campo = registro.getCampo(getCampoIE());
        return FabricaInconsistencia.getSingleton()
                .getErro(idMsg, registro, campo, null);
    }

    /*
     * Este metodo parseia o registro e seta os atributos
     * @param registro
     */
    private void parse(Registro registro) {
        // seta Inscricao
        codInscricao = registro.getCampo(getCampoIE()).getValor();

        // seta valor de amarracao entre IE e UF
        codMunUf = getcodMunUf(registro);

        // A 7-character value is treated as a municipality code. Any other non-empty value is used
        // as the UF code as it is.
        if (!Campo.verificaVazio(codMunUf) && codMunUf.length() == 7) {
            // codigo de municipio: consulta a sigla da UF na tabela UF_CODIGO_SIGLA
            codMunUf = consultaTabelaUF();
        }
        // a partir deste ponto o atributo codMunUf tera a sigla da UF
    }

    public String getcodMunUf(Registro registro) {
        return registro.getCampo(getCampoCodMunUf()).getValor();
    }

    /*
     * Este metodo consulta a tabela UF_CODIGO_SIGLA pelos dois primeiros digitos do codigo de municipio.
     * Caso nao encontre o item, retorna null
     * @return Retorna a sigla da UF, ou seja, getDescricao
     */
    private String consultaTabelaUF() {
        // The table key is the first two characters of the municipality code. For example,
        // "2927408" is looked up as "29".
        UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");
        Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();
        if (listaUfs == null) {
            return null;
        }

        IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codMunUf.substring(0, 2));
        if (item == null) {
            return null;
        }
        return item.getDescricao();

    }

    /**
     * This rule reports no extra fields in its message.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
