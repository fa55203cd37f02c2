/*
 * Declares the contract a data module offers for fetching register data, as an extension of
 * IDMPastasEFichas. Most methods restate a parent method under @Override, so the compiler checks
 * that each still matches a parent signature. The rest carry no such check. Each getRegistro
 * method returns one of the Entidade types. The variants that take idParametro receive their
 * selector on every call, while the parameterless ones can only draw any selection from the
 * implementing object. getIdParametro and setIdParametro expose an id stored on that object, and
 * every other method declares the checked ExcecaoBanco, so callers must catch or propagate it.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo5Colunas;

import java.util.List;

/**
 * Because it extends IDMPastasEFichas, an implementation must also supply every parent method,
 * including any not restated here, and an instance can be passed wherever an IDMPastasEFichas is
 * expected. A restated method may only keep or narrow the parent's return type to a subtype.
 */
public interface IDMPastasEFichas_V2 extends IDMPastasEFichas {
    
    /**
     * Interface fields are implicitly public, static and final, so the final modifier adds
     * nothing. The value is the same text as the idParametro parameter name used throughout this
     * interface.
     */
    final String ID_PARAMETRO = "idParametro";
    
    /**
     * Receives the id as an argument instead of reading the stored one. The result type comes from
     * the querydinamica XML SQL-generation package named in the imports, so what it provides is
     * defined there.
     */
    @Override
    ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String idParametro) throws ExcecaoBanco;
    
    /**
     * getIdParametro and setIdParametro are the only methods here that do not declare
     * ExcecaoBanco, so an implementation cannot throw that checked exception from them.
     */
    @Override
    String getIdParametro();
    
    /**
     * Returns nothing, so the contract gives the caller no signal about whether the id was
     * accepted; any checking is left to the implementation.
     */
    @Override
    void setIdParametro(String idParametro);
    
    /**
     * Each getListaPojo method takes an idParametro and returns a List of one pojo type. The
     * interface fixes only the element type, so whether an unknown id yields an empty list, null
     * or ExcecaoBanco depends on the implementation.
     */
    @Override
    List<pojo30Colunas> getListaPojo30Colunas(String idParametro) throws ExcecaoBanco;
    
    @Override
    List<pojo10Colunas> getListaPojo10Colunas(String idParametro) throws ExcecaoBanco;
    
    @Override
    List<pojo15Colunas> getListaPojo15Colunas(String idParametro) throws ExcecaoBanco;
    
    @Override
    List<pojo20Colunas> getListaPojo20Colunas(String idParametro) throws ExcecaoBanco;
    
    List<pojo5Colunas> getListaPojo5Colunas(String idParametro) throws ExcecaoBanco;

    /* MÉTODOS PROPRIAMENTE UTILIZADOS PARA OS RELATÓRIOS */
    @Override
    Entidade20Colunas getRegistro0000() throws ExcecaoBanco;
    
    @Override
    Entidade20Colunas getRegistro0010() throws ExcecaoBanco;
    
    @Override
    Entidade30Colunas getRegistro0020() throws ExcecaoBanco;
    
    Entidade20Colunas getRegistro0021() throws ExcecaoBanco;
    
    @Override
    Entidade15Colunas getRegistro0030() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistro0035() throws ExcecaoBanco;
    
    /**
     * Every method in this opening group is parameterless, so a caller cannot steer what any of
     * them returns through this contract.
     */
    @Override
    Entidade10Colunas getRegistro0930() throws ExcecaoBanco;
    
    /* Inicio E - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroE010() throws ExcecaoBanco;
    
    /**
     * Takes idParametro, while getRegistroE010 and getRegistroE020 around it take none.
     */
    @Override
    Entidade10Colunas getRegistroE015(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroE020() throws ExcecaoBanco;
    /* Fim E - Plano de Contas */
    
    /* Inicio C - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroC040() throws ExcecaoBanco;
    
    /**
     * Sits beside getRegistroC040 with the same empty parameter list but returns Entidade15Colunas
     * instead of Entidade10Colunas. Java cannot overload on return type alone, so the distinct
     * name is what lets both exist.
     */
    Entidade15Colunas getRegistroC040_V2() throws ExcecaoBanco;
    
    /**
     * From here through getRegistroC355, every method in this block takes idParametro. Only the
     * two C040 methods above are parameterless.
     */
    @Override
    Entidade10Colunas getRegistroC050(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC051(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC053(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC100(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC150(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC155(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC157(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC350(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroC355(String idParametro) throws ExcecaoBanco;

    /* Fim C - Plano de Contas */
    /* Inicio E - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroE030() throws ExcecaoBanco;
    
    /**
     * getRegistroE030 and these two form a second E block, separate from the first. Interface
     * methods have no order in Java, so the split affects only how the source reads.
     */
    @Override
    Entidade10Colunas getRegistroE155(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroE355(String idParametro) throws ExcecaoBanco;
    /* Fim E - Plano de Contas */
    
    /* Inicio J - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroJ050() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroJ051(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroJ053(String idParametro) throws ExcecaoBanco;
    
    /**
     * Parameterless even though it follows the id-taking J051 and J053. A parameterless method is
     * therefore not always the first in its block.
     */
    @Override
    Entidade10Colunas getRegistroJ100() throws ExcecaoBanco;
    /* Fim J - Plano de Contas */
    
    /* Inicio K - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroK030() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroK155(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroK156(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroK355(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroK356(String idParametro) throws ExcecaoBanco;
    /* Fim K - Plano de Contas */
    
    /* Inicio L - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroL030() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroL100(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroL200(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroL210(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroL300(String idParametro) throws ExcecaoBanco;
    /* Fim L - Plano de Contas */
    
    /* Inicio M - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroM030_M010_Tributo_I() throws ExcecaoBanco;
    
    /**
     * The _I and _C methods here, and the getRegistroM010_Tributo pair below, differ only by name
     * suffix and take no argument. The choice each suffix stands for is fixed by the
     * implementation, not passed in by the caller.
     */
    @Override
    Entidade10Colunas getRegistroM030_M010_Tributo_C() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM300(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM305(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM310(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM312(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM315(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM010_Tributo_I() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM010_Tributo_C() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM350(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM355(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM360(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM362(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM365(String idParametro) throws ExcecaoBanco;
    
    Entidade10Colunas getRegistroM410(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroM415(String idParametro) throws ExcecaoBanco;
    /* Fim M - Plano de Contas */
    
    /* Inicio N - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroN030() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN500(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN600(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN610(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN615(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN620(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN630(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN650(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN660(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroN670(String idParametro) throws ExcecaoBanco;
    /* Fim N - Plano de Contas */
    
    /* Inicio P - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroP030() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP100(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP130(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP150(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP200(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP230(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP300(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP400(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroP500(String idParametro) throws ExcecaoBanco;
    /* Fim P - Plano de Contas */
    
    /* Inicio Q - Plano de Contas */
    Entidade10Colunas getRegistroQ100() throws ExcecaoBanco;
    /* Fim Q - Plano de Contas */
    
    /* Inicio T - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroT030() throws ExcecaoBanco;
    
    /**
     * This block follows the same shape as the U and L blocks: a parameterless getRegistro*030
     * method, then methods that each take idParametro.
     */
    @Override
    Entidade10Colunas getRegistroT120(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroT150(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroT170(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroT181(String idParametro) throws ExcecaoBanco;
    /* Fim T - Plano de Contas */
    
    /* Inicio U - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroU030() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroU100(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroU150(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroU180(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroU182(String idParametro) throws ExcecaoBanco;
    /* Fim U - Plano de Contas */
    
    /* Inicio X - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroX280() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX291() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX292() throws ExcecaoBanco;
    
    /**
     * Together with getRegistroX320, these are the only methods here that return
     * Entidade45Colunas.
     */
    @Override
    Entidade45Colunas getRegistroX300() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX310(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade45Colunas getRegistroX320() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX330(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX340() throws ExcecaoBanco;
    
    /**
     * Returns Entidade20Colunas, unlike the Entidade10Colunas used by most X methods.
     */
    @Override
    Entidade20Colunas getRegistroX350(String idParametro) throws ExcecaoBanco;
    
    Entidade15Colunas getRegistroX351(String idParametro) throws ExcecaoBanco;
    
    Entidade5Colunas getRegistroX352(String idParametro) throws ExcecaoBanco;
    
    Entidade5Colunas getRegistroX353(String idParametro) throws ExcecaoBanco;
    
    Entidade5Colunas getRegistroX354(String idParametro) throws ExcecaoBanco;
    
    Entidade10Colunas getRegistroX355(String idParametro) throws ExcecaoBanco;
    
    Entidade5Colunas getRegistroX356(String idParametro) throws ExcecaoBanco;
    
    /**
     * From here to getRegistroX510, every X method is parameterless and returns Entidade10Colunas.
     */
    @Override
    Entidade10Colunas getRegistroX390() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX400() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX410() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX420() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX430() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX450() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX460() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX470() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX480() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX490() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX500() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroX510() throws ExcecaoBanco;
    /* Fim X - Plano de Contas */
    
    /* Inicio Y - Plano de Contas */
    @Override
    Entidade10Colunas getRegistroY520() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY540() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY550() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY560() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY570() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY580() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY590() throws ExcecaoBanco;
    
    /**
     * getRegistroY600, getRegistroY620 and getRegistroY672 are the Y methods returning
     * Entidade20Colunas. Code that consumes the results must handle that type, not
     * Entidade10Colunas.
     */
    @Override
    Entidade20Colunas getRegistroY600() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY611() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY612() throws ExcecaoBanco;
    
    @Override
    Entidade20Colunas getRegistroY620() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY630() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY640() throws ExcecaoBanco;
    
    /**
     * One of only three Y methods taking idParametro, with getRegistroY681 and getRegistroY710.
     * The other Y methods receive no argument.
     */
    @Override
    Entidade10Colunas getRegistroY650(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY660() throws ExcecaoBanco;
    
    /**
     * getRegistroY665 and getRegistroY671 both return Entidade15Colunas, which sets them apart
     * from their Entidade10Colunas neighbours.
     */
    @Override
    Entidade15Colunas getRegistroY665() throws ExcecaoBanco;
    
    @Override
    Entidade15Colunas getRegistroY671() throws ExcecaoBanco;
    
    @Override
    Entidade20Colunas getRegistroY672() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY680() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY681(String idParametro) throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY682() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY690() throws ExcecaoBanco;
    
    /**
     * Shares the M030_M010 stem with the two suffixed methods in the M block but takes idParametro
     * instead. It sits among the Y methods only by position in the source.
     */
    @Override
    Entidade10Colunas getRegistroM030_M010(String idParametro) throws ExcecaoBanco;
    
    /**
     * With getRegistro0020, this is the only method here returning Entidade30Colunas.
     */
    @Override
    Entidade30Colunas getRegistroY700() throws ExcecaoBanco;
    
    @Override
    Entidade10Colunas getRegistroY710(String idParametro) throws ExcecaoBanco;
    
    /**
     * Last declaration in the interface. Like every getRegistro method, it can fail only with the
     * checked ExcecaoBanco.
     */
    @Override
    Entidade10Colunas getRegistroY720() throws ExcecaoBanco;
    /* Fim Y - Plano de Contas */

    /* FIM MÉTODOS PROPRIAMENTE UTILIZADOS PARA OS RELATÓRIOS */
}
