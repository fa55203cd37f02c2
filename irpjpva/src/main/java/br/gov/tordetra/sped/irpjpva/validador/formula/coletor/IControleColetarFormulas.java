/*
 * Contract for collecting and running the formula rules of escrituração records: enabling
 * (habilitação), transport (transporte), fill (preenchimento) and validation formulas. inicializar
 * receives the persistence layer, descriptor, session and object factory that the other operations
 * work with. Collect methods return Formula lists, and execute methods either return
 * Inconsistencia lists or a boolean, or apply results with no return value.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.coletor;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.text.ParseException;
import java.util.List;

/**
 * Declares this interface as a versioned service used by the descriptor module; implementations
 * are picked by the version annotations on each class.
 */
@Servico(descricaoServico = "Controle coletar fórmulas")
@ModuloQueUtilizaServico(id = "MODULO_DESCRITOR_ESCRITURACAO")
public interface IControleColetarFormulas {

    /**
     * Paired with the SemReferenciadas variant below; both take a record's metadata, a period and
     * an id.
     */
    void executarFormulasTransporteHabilitacaoComReferenciadas(MetadadosRegistro registro, String periodo, Long id) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    void inicializar(IPersistencia persistencia, DescritorEscrituracao descritor, SessaoVep sessao, FabricaObjetosVep fabricaObjetos);

    /**
     * Flag for the implementation's transport step; the interface does not say when it is read.
     */
    void setTransportarTodosCa(boolean transportarTodosCa);

    List<Formula> coletarFormulas(List<MetadadosRegistro> listaMetadadosRegPorPerfil) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    /**
     * Value and indicator counterpart of obtemIndValorRetorno below; both take the same four
     * arguments.
     */
    String obtemValorRetorno(MetadadosRegistro metadadosRegistro, RetornoFormula retorno, Formula formula, Registro registro);

    String obtemIndValorRetorno(MetadadosRegistro metadadosRegistro, RetornoFormula retorno, Formula formula, Registro registro);

    String obterMsgErroFormula(InterpretadorFormulaException ife);

    /**
     * Works on one record, while executarFormulasValidacao below works on every record described
     * by the given metadata.
     */
    List<Inconsistencia> executarFormulasValidacaoPorRegistro(Registro registro, String periodo, boolean reativarSeguranca) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    List<Inconsistencia> executarFormulasValidacao(MetadadosRegistro metadadosRegistro, String periodo, boolean reativarSeguranca) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    /**
     * The id and the reativarSeguranca flag are passed through to collection as well as execution.
     */
    List<Formula> coletarFormulasValidacao(MetadadosRegistro metadadosRegistro, String periodo, Long id, boolean reativarSeguranca) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    void executarFormulasTransporteHabilitacaoSemReferenciadas(MetadadosRegistro registro, String periodo, Long id) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    /**
     * Setter paired with isPropaga.
     */
    void setPropaga(boolean propaga);

    boolean isPropaga();

	/**
	 * Collects the transport and enabling formulas for one record and period, without running
	 * them.
	 */
	List<Formula> coletarFormulasTransporteHabilitacao(Registro registro, String periodo) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    /**
     * The boolean result concerns the given field of the record.
     */
    boolean executarFormulasHabilitacao(Registro registro, String periodo, Campo campo) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ParseException;

    /**
     * Runs formulas that were already collected and reports any inconsistencies.
     */
    List<Inconsistencia> executarFormulas(List<Formula> formulas);
}
