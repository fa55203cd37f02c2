package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;

import java.util.List;

/**
 * This is the data module contract for the folders-and-sheets report, with one getter per
 * bookkeeping record type.
 */
public interface IDMPastasEFichas {

	/**
	 * This returns the XML query parameter provider for a given key; the key has the same meaning
	 * as the chave argument of the record getters.
	 */
	public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String chave) throws ExcecaoBanco;
	
	/**
	 * This is the identifier of the current parameter, stored under the name given by
	 * ID_PARAMETRO.
	 */
	public String getIdParametro();

	public void setIdParametro(String idParametro);

	/**
	 * The list getters differ only in the column width of the rows they return: 45, 30, 10, 15 or
	 * 20.
	 */
	public List<pojo45Colunas> getListaPojo45Colunas(String chave) throws ExcecaoBanco;

	public List<pojo30Colunas> getListaPojo30Colunas(String chave) throws ExcecaoBanco;

	public List<pojo10Colunas> getListaPojo10Colunas(String chave) throws ExcecaoBanco;
	
	public List<pojo15Colunas> getListaPojo15Colunas(String chave) throws ExcecaoBanco;

	public List<pojo20Colunas> getListaPojo20Colunas(String chave) throws ExcecaoBanco;

	// Registro 0000
	public Entidade20Colunas getRegistro0000() throws ExcecaoBanco;

	// Registro 0010
	public Entidade20Colunas getRegistro0010() throws ExcecaoBanco;

	// Registro 0020
	public Entidade30Colunas getRegistro0020() throws ExcecaoBanco;

	// Registro 0030
	public Entidade15Colunas getRegistro0030() throws ExcecaoBanco;

	// Registro 0035
	public Entidade10Colunas getRegistro0035() throws ExcecaoBanco;

	// Registro 0930
	public Entidade10Colunas getRegistro0930() throws ExcecaoBanco;

	// Registro E010
	public Entidade10Colunas getRegistroE010() throws ExcecaoBanco;

	// Registro E015
	public Entidade10Colunas getRegistroE015(String chave) throws ExcecaoBanco;

	// Registro E020
	public Entidade10Colunas getRegistroE020() throws ExcecaoBanco;

	// Registro C040
	public Entidade10Colunas getRegistroC040() throws ExcecaoBanco;

	// Registro C050
	public Entidade10Colunas getRegistroC050(String chave)throws ExcecaoBanco;

	// Registro C051
	public Entidade10Colunas getRegistroC051(String chave)throws ExcecaoBanco;

	// Registro C053
	public Entidade10Colunas getRegistroC053(String chave)throws ExcecaoBanco;

	// Registro C100
	public Entidade10Colunas getRegistroC100(String chave)throws ExcecaoBanco;

	// Registro C150
	public Entidade10Colunas getRegistroC150(String chave)throws ExcecaoBanco;

	// Registro C155
	public Entidade10Colunas getRegistroC155(String chave)throws ExcecaoBanco;

	// Registro C157
	public Entidade10Colunas getRegistroC157(String chave) throws ExcecaoBanco;

	// Registro C350
	public Entidade10Colunas getRegistroC350(String chave)throws ExcecaoBanco;

	// Registro C355
	public Entidade10Colunas getRegistroC355(String chave)throws ExcecaoBanco;

	// Registro E030
	public Entidade10Colunas getRegistroE030() throws ExcecaoBanco;

	// Registro E155
	public Entidade10Colunas getRegistroE155(String chave) throws ExcecaoBanco;

	// Registro E355
	public Entidade10Colunas getRegistroE355(String chave) throws ExcecaoBanco;

	// Registro J050
	public Entidade10Colunas getRegistroJ050() throws ExcecaoBanco;

	// Registro J051
	public Entidade10Colunas getRegistroJ051(String chave)throws ExcecaoBanco;

	// Registro J053
	public Entidade10Colunas getRegistroJ053(String chave)throws ExcecaoBanco;

	// Registro J100
	public Entidade10Colunas getRegistroJ100() throws ExcecaoBanco;

	// Retorna o Registro K030
	public Entidade10Colunas getRegistroK030() throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros K155
	public Entidade10Colunas getRegistroK155(String chave) throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros K156
	public Entidade10Colunas getRegistroK156(String chave) throws ExcecaoBanco;

	// Registro K355
	public Entidade10Colunas getRegistroK355(String chave)throws ExcecaoBanco;

	// Registro K356
	public Entidade10Colunas getRegistroK356(String chave)throws ExcecaoBanco;

	// Registro L030
	public Entidade10Colunas getRegistroL030()  throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros L100
	public Entidade10Colunas getRegistroL100(String chave) throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros L200
	public Entidade10Colunas getRegistroL200(String chave) throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros L210
	public Entidade10Colunas getRegistroL210(String chave) throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros L300
	public Entidade10Colunas getRegistroL300(String chave) throws ExcecaoBanco;

	// Registro M030
	public Entidade10Colunas getRegistroM030_M010_Tributo_I()throws ExcecaoBanco;

	// Registro M030
	public Entidade10Colunas getRegistroM030_M010_Tributo_C()throws ExcecaoBanco;

	// Registro M300
	public Entidade10Colunas getRegistroM300(String chave)throws ExcecaoBanco;

	// Registro M305
	public Entidade10Colunas getRegistroM305(String chave)throws ExcecaoBanco;

	// Registro M310
	public Entidade10Colunas getRegistroM310(String chave)throws ExcecaoBanco;

	// Registro M312
	public Entidade10Colunas getRegistroM312(String chave)throws ExcecaoBanco;

	// Registro M315
	public Entidade10Colunas getRegistroM315(String chave)throws ExcecaoBanco;

	// Registro M010
	public Entidade10Colunas getRegistroM010_Tributo_I() throws ExcecaoBanco;

	// Registro M010
	public Entidade10Colunas getRegistroM010_Tributo_C() throws ExcecaoBanco;

	/**
	 * This combines records M030 and M010 for one key, unlike the per-tax variants that take no
	 * key.
	 */
	public Entidade10Colunas getRegistroM030_M010(String chave) throws ExcecaoBanco ;
	
	// Registro M350
	public Entidade10Colunas getRegistroM350(String chave)throws ExcecaoBanco;

	// Registro M355
	public Entidade10Colunas getRegistroM355(String chave)throws ExcecaoBanco;

	// Registro M360
	public Entidade10Colunas getRegistroM360(String chave)throws ExcecaoBanco;

	// Registro M362
	public Entidade10Colunas getRegistroM362(String chave)throws ExcecaoBanco;

	// Registro M365
	public Entidade10Colunas getRegistroM365(String chave)throws ExcecaoBanco;

	// Registro M410
	public boolean existeM410(String chave)throws ExcecaoBanco;
	
//Registro M410
	public Entidade10Colunas getRegistroM410(String chave, String codConta)throws ExcecaoBanco;

	// Registro M415
	public Entidade10Colunas getRegistroM415(String chave)throws ExcecaoBanco;

	/**
	 * Record M510 is looked up by both key and account code, and it returns a 15-column entity.
	 */
	public Entidade15Colunas getRegistroM510(String chave, String codigoConta)throws ExcecaoBanco;

	// Registro M500
	public Entidade10Colunas getRegistroM500(String chave, String codigoConta)throws ExcecaoBanco;

	// Registro N030
	public Entidade10Colunas getRegistroN030( ) throws ExcecaoBanco;

	// Retorna os registros N500
	public Entidade10Colunas getRegistroN500(String chave) throws ExcecaoBanco;

	// Retorna os registros N600
	public Entidade10Colunas getRegistroN600(String chave) throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros N610.
	public Entidade10Colunas getRegistroN610(String chave) throws ExcecaoBanco;

	// Registro N615
	public Entidade10Colunas getRegistroN615(String chave) throws ExcecaoBanco;

	// Registro N620
	public Entidade10Colunas getRegistroN620(String chave) throws ExcecaoBanco;

	// Registro N630
	public Entidade10Colunas getRegistroN630(String chave) throws ExcecaoBanco;

	// Registro N650
	public Entidade10Colunas getRegistroN650(String chave) throws ExcecaoBanco;

	// Registro N660
	public Entidade10Colunas getRegistroN660(String chave)throws ExcecaoBanco;

	// Registro N670
	public Entidade10Colunas getRegistroN670(String chave)throws ExcecaoBanco;

	// Registro P030
	public Entidade10Colunas getRegistroP030()throws ExcecaoBanco;

	// Registro P100
	public Entidade10Colunas getRegistroP100(String chave)throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros P130.
	public Entidade10Colunas getRegistroP130(String chave)throws ExcecaoBanco;

	// Retorna os registros P150
	public Entidade10Colunas getRegistroP150(String chave)throws ExcecaoBanco;

	// Registro P200
	public Entidade10Colunas getRegistroP200(String chave)throws ExcecaoBanco;

	// Registro P230
	public Entidade10Colunas getRegistroP230(String chave)throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros P300.
	public Entidade10Colunas getRegistroP300(String chave)throws ExcecaoBanco;

	// Registro P400
	public Entidade10Colunas getRegistroP400(String chave)throws ExcecaoBanco;

	// Registro P500
	public Entidade10Colunas getRegistroP500(String chave)throws ExcecaoBanco;

	// Registro S030
	public Entidade10Colunas getRegistroS030()throws ExcecaoBanco;

	// Registro S100
	public Entidade10Colunas getRegistroS100(String chave)throws ExcecaoBanco;

	// Registro S150
	public Entidade10Colunas getRegistroS150(String chave)throws ExcecaoBanco;

	// Registro S200
	public Entidade10Colunas getRegistroS200(String chave)throws ExcecaoBanco;

	// Registro S300
	public Entidade10Colunas getRegistroS300(String chave)throws ExcecaoBanco;

	// Registro S500
	public Entidade10Colunas getRegistroS500(String chave)throws ExcecaoBanco;

	// Registro S700
	public Entidade10Colunas getRegistroS700(String chave)throws ExcecaoBanco;

	// Registro T030
	public Entidade10Colunas getRegistroT030()throws ExcecaoBanco;

	// Registro T120
	public Entidade10Colunas getRegistroT120(String chave)throws ExcecaoBanco;

	// Registro T150
	public Entidade10Colunas getRegistroT150(String chave)throws ExcecaoBanco;

	// Registro T170
	public Entidade10Colunas getRegistroT170(String chave)throws ExcecaoBanco;

	// Registro T181
	public Entidade10Colunas getRegistroT181(String chave)throws ExcecaoBanco;

	// Registro U030
	public Entidade10Colunas getRegistroU030()throws ExcecaoBanco;

	// Registro U100
	public Entidade10Colunas getRegistroU100(String chave)throws ExcecaoBanco;

	// Registro U150
	public Entidade10Colunas getRegistroU150(String chave)throws ExcecaoBanco;

	// Registro U180
	public Entidade10Colunas getRegistroU180(String chave)throws ExcecaoBanco;

	// Registro U182
	public Entidade10Colunas getRegistroU182(String chave)throws ExcecaoBanco;

	// Registro X280
	public Entidade10Colunas getRegistroX280() throws ExcecaoBanco;

	// Registro X291
	public Entidade10Colunas getRegistroX291() throws ExcecaoBanco;

	// Registro X292
	public Entidade10Colunas getRegistroX292() throws ExcecaoBanco;

	// Registro X300
	public Entidade45Colunas getRegistroX300() throws ExcecaoBanco;

	// Registro X310
	public Entidade10Colunas getRegistroX310(String chave)throws ExcecaoBanco;

	// Registro X320
	public Entidade45Colunas getRegistroX320()throws ExcecaoBanco;

	// Registro X330
	public Entidade10Colunas getRegistroX330(String chave)throws ExcecaoBanco;

	// Registro X340
	public Entidade10Colunas getRegistroX340()throws ExcecaoBanco;

	// Registro X350
	public Entidade20Colunas getRegistroX350(String chave)throws ExcecaoBanco;

	// Registro X360
	public Entidade10Colunas getRegistroX360()throws ExcecaoBanco;

	// Registro X370
	public Entidade20Colunas getRegistroX370()throws ExcecaoBanco;

	// Registro X390
	public Entidade10Colunas getRegistroX390()throws ExcecaoBanco;

	// Registro X400
	public Entidade10Colunas getRegistroX400()throws ExcecaoBanco;

	// Registro X410
	public Entidade10Colunas getRegistroX410()throws ExcecaoBanco;

	// Registro X420
	public Entidade10Colunas getRegistroX420()throws ExcecaoBanco;

	// Registro X430
	public Entidade10Colunas getRegistroX430()throws ExcecaoBanco;

	// Registro X450
	public Entidade10Colunas getRegistroX450()throws ExcecaoBanco;

	// Registro X460
	public Entidade10Colunas getRegistroX460()throws ExcecaoBanco;

	// Registro X470
	public Entidade10Colunas getRegistroX470()throws ExcecaoBanco;

	// Registro X480
	public Entidade10Colunas getRegistroX480()throws ExcecaoBanco;

	// Registro X485
	public Entidade15Colunas getRegistroX485()throws ExcecaoBanco;

	// Registro X490
	public Entidade10Colunas getRegistroX490()throws ExcecaoBanco;

	// Registro X500
	public Entidade10Colunas getRegistroX500()throws ExcecaoBanco;

	// Registro X510
	public Entidade10Colunas getRegistroX510()throws ExcecaoBanco;

	// Registro Y520
	public Entidade10Colunas getRegistroY520()throws ExcecaoBanco;

	// Registro Y540
	public Entidade10Colunas getRegistroY540()throws ExcecaoBanco;

	// Registro Y550
	public Entidade10Colunas getRegistroY550()throws ExcecaoBanco;

	// Registro Y560
	public Entidade10Colunas getRegistroY560()throws ExcecaoBanco;

	// Registro Y570
	public Entidade10Colunas getRegistroY570()throws ExcecaoBanco;

	// Registro Y580
	public Entidade10Colunas getRegistroY580()throws ExcecaoBanco;

	// Registro Y590
	public Entidade10Colunas getRegistroY590()throws ExcecaoBanco;

	// Registro Y600
	public Entidade20Colunas getRegistroY600()throws ExcecaoBanco;

	// Registro Y611
	public Entidade10Colunas getRegistroY611()throws ExcecaoBanco;

	// Registro Y612
	public Entidade10Colunas getRegistroY612()throws ExcecaoBanco;

	// Registro Y620
	public Entidade20Colunas getRegistroY620()throws ExcecaoBanco;

	// Registro Y630
	public Entidade10Colunas getRegistroY630()throws ExcecaoBanco;

	// Registro Y640
	public Entidade10Colunas getRegistroY640()throws ExcecaoBanco;

	// Registro Y650
	public Entidade10Colunas getRegistroY650(String chave)throws ExcecaoBanco;

	// Registro Y660
	public Entidade10Colunas getRegistroY660()throws ExcecaoBanco;

	// Registro Y665
	public Entidade15Colunas getRegistroY665()throws ExcecaoBanco;

	// Registro Y671
	public Entidade15Colunas getRegistroY671()throws ExcecaoBanco;

	// Registro Y672
	public Entidade20Colunas getRegistroY672()throws ExcecaoBanco;

	// Registro Y680
	public Entidade10Colunas getRegistroY680()throws ExcecaoBanco;

	// Registro Y681
	public Entidade10Colunas getRegistroY681(String chave) throws ExcecaoBanco;

	// Registro Y682
	public Entidade10Colunas getRegistroY682()throws ExcecaoBanco;

	// Registro Y690
	public Entidade10Colunas getRegistroY690()throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros Y700.
	public Entidade30Colunas getRegistroY700() throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros Y710.
	public Entidade10Colunas getRegistroY710(String chave) throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros Y720.
	public Entidade10Colunas getRegistroY720()throws ExcecaoBanco;

	// Retorna a lista de ocorr&ecirc;ncias de registros Y730.
	public Entidade10Colunas getRegistroY730()throws ExcecaoBanco;

	// Registro Y750
	public Entidade10Colunas getRegistroY750() throws ExcecaoBanco;

	/**
	 * This is the parameter name under which the id from getIdParametro is exchanged.
	 */
	public static final String ID_PARAMETRO = "idParametro";
}
